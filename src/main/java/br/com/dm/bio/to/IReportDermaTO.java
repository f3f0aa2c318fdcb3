/*
 * Holds the values for one report: patient text fields, up to four images each paired with a
 * caption, and a logo, all set and read through plain accessors. The Lb getters return no stored
 * value. On each call they look up label text in the resourceBundle field by a fixed IReport key.
 * LOGO_PATH is a class-level constant computed once, when the class is initialized, and is
 * separate from the logo field.
 */
package br.com.dm.bio.to;

import br.com.dm.bio.report.ReportBioResources;

import java.awt.Image;
import java.io.Serializable;
import java.util.ResourceBundle;

public class IReportDermaTO implements Serializable {

    /**
     * ReportBioResources only supplies a class loader here, and the leading slash makes the lookup
     * absolute. getPath returns the URL path, which keeps escapes such as %20. For a resource
     * inside a jar, the path has the jar location and !/ in front, so it is not always a usable
     * file path. If the folder is not on the classpath, getResource returns null and class
     * initialization fails.
     */
    static final String LOGO_PATH = ReportBioResources.class.getResource("/br/com/itms/mir/report/").getPath();
    private String vlrNome;
    private String vlrSexo;
    private String vlrDocumento;
    private String vlrDataNascimento;
    private String vlrMotivo;
    private String vlrLocalizacaoLesao;
    private String vlrTeleConsulta;
    private String vlrSintomas;
    private String vlrAntecedentes;
    /**
     * Backs every Lb getter. getString throws MissingResourceException when a key is absent from
     * the bundle.
     */
    private ResourceBundle resourceBundle;
    private Image imagem1;
    private Image imagem2;
    private Image imagem3;
    private Image imagem4;
    private String imageDesc1;
    private String imageDesc2;
    private String imageDesc3;
    private String imageDesc4;
    private Image logo;

    /**
     * Each Lb getter repeats the bundle lookup on every call, and no label is cached in a field.
     */
    public String getLbAntecedentes() {
        return resourceBundle.getString("IReport.lb_antecedentes");
    }

    public String getLbDadosPaciente() {
        return resourceBundle.getString("IReport.lb_dados_paciente");
    }

    public String getLbDataNascimento() {
        return resourceBundle.getString("IReport.lb_data_nascimento");
    }

    public String getLbDocumento() {
        return resourceBundle.getString("IReport.lb_documento");
    }


    public String getLbLocalizacaoLesao() {
        return resourceBundle.getString("IReport.lb_localizacao_lesao");
    }


    public String getLbMotivo() {
        return resourceBundle.getString("IReport.lb_motivo");
    }

    public String getLbNome() {
        return resourceBundle.getString("IReport.lb_nome");
    }


    public String getLbSexo() {
        return resourceBundle.getString("IReport.lb_sexo");
    }

    /**
     * This key has a capital S, unlike the others. Bundle keys are case-sensitive, so the bundle
     * entry must be spelled exactly this way.
     */
    public String getLbSintomas() {
        return resourceBundle.getString("IReport.lb_Sintomas");
    }

    public String getLbTeleConsulta() {
        return resourceBundle.getString("IReport.lb_tele_consulta");
    }


    /**
     * The vlr values are stored and returned as given, with no checks or trimming, and null is
     * accepted. vlrDataNascimento is kept as a String, so its format is whatever the caller
     * supplies.
     */
    public String getVlrAntecedentes() {
        return vlrAntecedentes;
    }

    public void setVlrAntecedentes(String vlrAntecedentes) {
        this.vlrAntecedentes = vlrAntecedentes;
    }

    public String getVlrDataNascimento() {
        return vlrDataNascimento;
    }

    public void setVlrDataNascimento(String vlrDataNascimento) {
        this.vlrDataNascimento = vlrDataNascimento;
    }

    public String getVlrDocumento() {
        return vlrDocumento;
    }

    public void setVlrDocumento(String vlrDocumento) {
        this.vlrDocumento = vlrDocumento;
    }

    public String getVlrLocalizacaoLesao() {
        return vlrLocalizacaoLesao;
    }

    public void setVlrLocalizacaoLesao(String vlrLocalizacaoLesao) {
        this.vlrLocalizacaoLesao = vlrLocalizacaoLesao;
    }

    public String getVlrMotivo() {
        return vlrMotivo;
    }

    public void setVlrMotivo(String vlrMotivo) {
        this.vlrMotivo = vlrMotivo;
    }

    public String getVlrNome() {
        return vlrNome;
    }

    public void setVlrNome(String vlrNome) {
        this.vlrNome = vlrNome;
    }


    public String getVlrSexo() {
        return vlrSexo;
    }

    public void setVlrSexo(String vlrSexo) {
        this.vlrSexo = vlrSexo;
    }

    public String getVlrSintomas() {
        return vlrSintomas;
    }

    public void setVlrSintomas(String vlrSintomas) {
        this.vlrSintomas = vlrSintomas;
    }


    public String getVlrTeleConsulta() {
        return vlrTeleConsulta;
    }

    public void setVlrTeleConsulta(String vlrTeleConsulta) {
        this.vlrTeleConsulta = vlrTeleConsulta;
    }



    /**
     * Each imagemN pairs with the imageDescN of the same number. The four slots are independent,
     * so any of them may be left null.
     */
    public Image getImagem1() {
        return imagem1;
    }

    public void setImagem1(Image imagem1) {
        this.imagem1 = imagem1;
    }

    public Image getImagem2() {
        return imagem2;
    }

    public void setImagem2(Image imagem2) {
        this.imagem2 = imagem2;
    }

    public Image getImagem3() {
        return imagem3;
    }

    public void setImagem3(Image imagem3) {
        this.imagem3 = imagem3;
    }

    public Image getImagem4() {
        return imagem4;
    }

    public void setImagem4(Image imagem4) {
        this.imagem4 = imagem4;
    }

    public String getImageDesc1() {
        return imageDesc1;
    }

    public void setImageDesc1(String imageDesc1) {
        this.imageDesc1 = imageDesc1;
    }

    public String getImageDesc2() {
        return imageDesc2;
    }

    public void setImageDesc2(String imageDesc2) {
        this.imageDesc2 = imageDesc2;
    }

    public String getImageDesc3() {
        return imageDesc3;
    }

    public void setImageDesc3(String imageDesc3) {
        this.imageDesc3 = imageDesc3;
    }

    public String getImageDesc4() {
        return imageDesc4;
    }

    public void setImageDesc4(String imageDesc4) {
        this.imageDesc4 = imageDesc4;
    }

    /**
     * The logo is whatever Image the caller sets; nothing here loads it from LOGO_PATH.
     */
    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }





}
