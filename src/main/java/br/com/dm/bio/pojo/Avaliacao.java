/*
 * Carries the values of one evaluation as a mutable bean. It holds an identity and date, the
 * person's data at that time, protocol choices, three numbered readings of each kind and further
 * stored figures with free-text conclusions. It only keeps what the setters receive and does no
 * checks or calculation.
 */
package br.com.dm.bio.pojo;

import java.io.Serializable;
import java.sql.Date;

/**
 * The serialVersionUID is fixed at 1, so Java serialization still accepts streams written with a
 * different field set. Fields absent from the stream take their defaults.
 */
public class Avaliacao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * codigo is an Integer, so it can be null until set. The other numbers are primitives that
     * start at 0, so an unset value cannot be told apart from a real zero.
     */
    private Integer codigo;
    /**
     * data is what the Avaliações list formats as day, month, hour and minute.
     */
    private Date data;
    /**
     * Both Date fields are stored and returned as the same mutable object, so a change made
     * through a caller's reference also changes this bean.
     */
    private Date hora;
    /**
     * idade and meses are separate ints, and nothing here keeps them consistent. meses, together
     * with sexo, selects the Imc row passed to the report.
     */
    private int idade;
    private String sexo;
    /**
     * peso and altura are float, unlike the doubles used for the readings and figures.
     */
    private float peso;
    private float altura;
    private String nivel;
    /**
     * These are two independent protocol numbers; no relation between them is enforced.
     */
    private int protocolo;
    private int protocolo2;
    /**
     * reactancia, resistencia and impedancia sit beside the numbered leitura fields below, and
     * nothing here derives one from the others.
     */
    private double reactancia;
    private double resistencia;
    private double impedancia;
    /**
     * act, mlg, mcm, pg and the fields after them are plain stored doubles. actP and mlgP are
     * separate fields, not computed from act and mlg.
     */
    private double act;
    private double mlg;
    private double mcm;
    private double pg;
    private double imc;
    private double klcDia;
    private int meses;
    private double actP;
    private double mlgP;
    /**
     * dieta is an int, and conclusoes is free text that stays null if never set.
     */
    private int dieta;
    private String conclusoes;
    /**
     * Readings come in numbered triples, 1 to 3, for R, Xc, Z and AF, and each has its own getter
     * and setter.
     */
    private double leituraR1;
    private double leituraR2;
    private double leituraR3;
    private double leituraXc1;
    private double leituraXc2;
    private double leituraXc3;
    /**
     * anguloFase sits among the reading fields but has no number; it is a single value like
     * impedancia.
     */
    private double anguloFase;
    private double leituraZ1;
    private double leituraZ2;
    private double leituraZ3;
    private double leituraAF1;
    private double leituraAF2;
    private double leituraAF3;
    private double mme;
    private double perimetroAbdominal;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public Date getHora() {
        return hora;
    }

    public void setHora(Date hora) {
        this.hora = hora;
    }

    public int getIdade() {
        return idade;
    }

    public void setIdade(int idade) {
        this.idade = idade;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public float getPeso() {
        return peso;
    }

    public void setPeso(float peso) {
        this.peso = peso;
    }

    public float getAltura() {
        return altura;
    }

    public void setAltura(float altura) {
        this.altura = altura;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public int getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(int protocolo) {
        this.protocolo = protocolo;
    }

    public int getProtocolo2() {
        return protocolo2;
    }

    public void setProtocolo2(int protocolo2) {
        this.protocolo2 = protocolo2;
    }

    public double getReactancia() {
        return reactancia;
    }

    public void setReactancia(double reactancia) {
        this.reactancia = reactancia;
    }

    public double getResistencia() {
        return resistencia;
    }

    public void setResistencia(double resistencia) {
        this.resistencia = resistencia;
    }

    public double getImpedancia() {
        return impedancia;
    }

    public void setImpedancia(double impedancia) {
        this.impedancia = impedancia;
    }

    public double getAct() {
        return act;
    }

    public void setAct(double act) {
        this.act = act;
    }

    public double getMlg() {
        return mlg;
    }

    public void setMlg(double mlg) {
        this.mlg = mlg;
    }

    public double getMcm() {
        return mcm;
    }

    public void setMcm(double mcm) {
        this.mcm = mcm;
    }

    public double getPg() {
        return pg;
    }

    public void setPg(double pg) {
        this.pg = pg;
    }

    public double getImc() {
        return imc;
    }

    public void setImc(double imc) {
        this.imc = imc;
    }

    public double getKlcDia() {
        return klcDia;
    }

    public void setKlcDia(double klcDia) {
        this.klcDia = klcDia;
    }

    public int getMeses() {
        return meses;
    }

    public void setMeses(int meses) {
        this.meses = meses;
    }

    public double getActP() {
        return actP;
    }

    public void setActP(double actP) {
        this.actP = actP;
    }

    public double getMlgP() {
        return mlgP;
    }

    public void setMlgP(double mlgP) {
        this.mlgP = mlgP;
    }

    public int getDieta() {
        return dieta;
    }

    public void setDieta(int dieta) {
        this.dieta = dieta;
    }

    public String getConclusoes() {
        return conclusoes;
    }

    public void setConclusoes(String conclusoes) {
        this.conclusoes = conclusoes;
    }

    public double getLeituraR1() {
        return leituraR1;
    }

    public void setLeituraR1(double leituraR1) {
        this.leituraR1 = leituraR1;
    }

    public double getLeituraR2() {
        return leituraR2;
    }

    public void setLeituraR2(double leituraR2) {
        this.leituraR2 = leituraR2;
    }

    public double getLeituraR3() {
        return leituraR3;
    }

    public void setLeituraR3(double leituraR3) {
        this.leituraR3 = leituraR3;
    }

    public double getLeituraXc1() {
        return leituraXc1;
    }

    public void setLeituraXc1(double leituraXc1) {
        this.leituraXc1 = leituraXc1;
    }

    public double getLeituraXc2() {
        return leituraXc2;
    }

    public void setLeituraXc2(double leituraXc2) {
        this.leituraXc2 = leituraXc2;
    }

    public double getLeituraXc3() {
        return leituraXc3;
    }

    public void setLeituraXc3(double leituraXc3) {
        this.leituraXc3 = leituraXc3;
    }

    public double getAnguloFase() {
        return anguloFase;
    }

    public void setAnguloFase(double anguloFase) {
        this.anguloFase = anguloFase;
    }

    public double getLeituraZ1() {
        return leituraZ1;
    }

    public void setLeituraZ1(double leituraZ1) {
        this.leituraZ1 = leituraZ1;
    }

    public double getLeituraZ2() {
        return leituraZ2;
    }

    public void setLeituraZ2(double leituraZ2) {
        this.leituraZ2 = leituraZ2;
    }

    public double getLeituraZ3() {
        return leituraZ3;
    }

    public void setLeituraZ3(double leituraZ3) {
        this.leituraZ3 = leituraZ3;
    }

    public double getLeituraAF1() {
        return leituraAF1;
    }

    public void setLeituraAF1(double leituraAF1) {
        this.leituraAF1 = leituraAF1;
    }

    public double getLeituraAF2() {
        return leituraAF2;
    }

    public void setLeituraAF2(double leituraAF2) {
        this.leituraAF2 = leituraAF2;
    }

    public double getLeituraAF3() {
        return leituraAF3;
    }

    public void setLeituraAF3(double leituraAF3) {
        this.leituraAF3 = leituraAF3;
    }

    public double getMme() {
        return mme;
    }

    public void setMme(double mme) {
        this.mme = mme;
    }

    public double getPerimetroAbdominal() {
        return perimetroAbdominal;
    }

    public void setPerimetroAbdominal(double perimetroAbdominal) {
        this.perimetroAbdominal = perimetroAbdominal;
    }

}
