/*
 * String constants for report code: a classpath folder, the names of two compiled report templates
 * and a PDF, and a set of keys that all begin with vlr. As interface fields, each is implicitly
 * public, static and final, so any class can read them through the interface name.
 */
package br.com.dm.bio.report;

public interface ReportBioResources {
    /**
     * Ends with a slash, so a name such as REPORT_JASPER can be appended directly to form a
     * resource path.
     */
    static final String REPORT_PATH = "reports/";
    static final String REPORT_JASPER= "BioTetronicReportV100.jasper";
    static final String REPORT_JASPER_GRAFICOS= "BioTetronicReportGraficos.jasper";
    static final String REPORT_PDF= "pdfTest.pdf";
    
    
    
    static final String VLR_AVALIADOR= "vlrAvaliador";
    static final String VLR_DATA_EXAME= "vlrDataExame";
    
    
    static final String VLR_NOME= "vlrNome";
    static final String VLR_ESTATURA= "vlrEstatura";
    static final String VLR_RESISTENCIA= "vlrResistencia";
    static final String VLR_N_ATIVIDADE= "vlrNAtividade";
    static final String VLR_REACTANCIA= "vlrReactancia";
    static final String VLR_ANGULOFASE= "vlrAnguloFase";
    static final String VLR_IMPEDANCIA= "vlrImpedancia";
    static final String VLR_PESO= "vlrPeso";
    static final String VLR_IDADE= "vlrIdade";
    static final String VLR_SEXO= "vlrSexo";
    static final String VLR_PROTOCOLOS= "vlrProtocolos";
    
    /**
     * The ENCONTRADO and IDEAL keys come in matching pairs for ACT, GC, PESO and MG.
     */
    static final String VLR_ENCONTRADO_ACT= "vlrEncontradoAct";
    static final String VLR_ENCONTRADO_GC= "vlrEncontradoGc";
    static final String VLR_ENCONTRADO_PESO= "vlrEncontradoPeso";
    static final String VLR_ENCONTRADO_MG= "vlrEncontradoMg";
    static final String VLR_IDEAL_ACT= "vlrIdealAct";
    static final String VLR_IDEAL_GC= "vlrIdealGc";
    static final String VLR_IDEAL_PESO= "vlrIdealPeso";
    static final String VLR_IDEAL_MG= "vlrIdealMg";
    static final String VLR_IMC= "vlrImc";
    static final String VLR_GEB= "vlrGeb";
    static final String VLR_GET= "vlrGet";
    static final String VLR_CONCLUSOES= "vlrConclusoes";
    
    

}
