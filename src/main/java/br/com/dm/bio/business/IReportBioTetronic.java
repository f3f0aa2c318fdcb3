/*
 * Builds a bioimpedance assessment PDF for one assessed person and then either opens it on the
 * desktop or passes the details to SendEmail. doReportAvaliacao is the only public method.
 * Depending on four flags, it fills a Jasper results report from the assessment values and a
 * Jasper charts report with three JFreeChart images drawn from the assessment history, then
 * appends a prescribed diet PDF and a substitutes PDF from the dietas folder, all into
 * reports/concatenated.pdf under the working directory. The private helpers aguaIdeal, getPid,
 * getImcText and getGEBGET leave their results in instance fields that the report step reads right
 * after each call, and getGEBGET depends on the BMI class stored by getImcText, so that order must
 * hold. Every exception raised inside doReportAvaliacao is logged and swallowed, so callers see no
 * failure.
 */
package br.com.dm.bio.business;

import br.com.dm.bio.email.SendEmail;
import br.com.dm.bio.gui.BioTetronicSanny;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;
import br.com.dm.bio.pojo.Imc;
import br.com.dm.bio.report.ReportBioResources;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfReader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

/**
 *
 * Classe criada para disponibilizar o relatório do avaliado já formatado.
 */
public class IReportBioTetronic implements ReportBioResources {

    /**
     * Working directory of the JVM; diet PDFs are read from its dietas folder and the merged
     * output is written to its reports folder, so the program must start from the folder that
     * holds both.
     */
    private String URL = System.getProperty("user.dir");
    private Avaliador avaliador;
    private Avaliado avaliado;
    private Avaliacao avaliacao;
    // Formatação de datas.
    private SimpleDateFormat sdf3 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * These patterns use the default locale's separators. dcm2 groups thousands and keeps one
     * decimal (1807.575 prints as 1,807.6 in an English locale), dcm1 and dcm keep two, and
     * dcmEstatura and dcm0 keep one. With "#.00" a value below 1 loses its leading zero, so 0.5
     * prints as .50.
     */
    private DecimalFormat dcm2 = new DecimalFormat("#,###.0");
    private DecimalFormat dcm1 = new DecimalFormat("###.00");
    private DecimalFormat dcmEstatura = new DecimalFormat("###.0");
    private DecimalFormat dcm0 = new DecimalFormat("###.0");
    private DecimalFormat dcm = new DecimalFormat("#.00");
    /**
     * Indexed directly by the assessment's protocol number; only slots 1 to 19 receive a label in
     * initProtocolos.
     */
    private String[] varProtocolos = new String[37];
    /**
     * Lower and upper ideal body-fat percentages, set by aguaIdeal and used for both the ideal fat
     * range and the ideal lean-mass range.
     */
    private double varPGorduraIdeal_1, varPGorduraIdeal_2;
    private String varAguaIdeal;
    /**
     * Ideal weight range in kg, written by getPid and then by doReportAvaliacao from height
     * squared and a BMI range before it is printed.
     */
    private double varPID1, varPID2;
    /**
     * imc1 holds the assessment's BMI and imc2 its class: -1 below range, 0 in range, 1 above.
     * Both are set by getImcText, and getGEBGET picks its basal formula from imc2.
     */
    private double imc1, imc2;
    private String imcTxt;
    /**
     * Basal (GEB) and total (GET) energy values written by getGEBGET; a case that matches no
     * branch leaves the previous value, which is 0.0 on a new instance.
     */
    private double varGEB, varGET;
    /**
     * Activity factor for GET, kept between calls: a level name that matches none of the five
     * known names reuses the last factor, or 0.0 the first time.
     */
    private double PA = 0.0;
    /**
     * Assessment history for the three charts; null gives charts with no data.
     */
    private List<Avaliacao> avaliacoesGrafico;
    private SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Section switches: the first four decide which parts go into the merged PDF, and enviaEmail
     * chooses e-mail over opening the file.
     */
    private boolean relatorioConclusoes;
    private boolean graficosComparacoes;
    private boolean dietasPrescritas;
    private boolean substitutosDietas;
    private boolean enviaEmail;

    /**
     *
     * Construtor padrão da classe para definir as variáveis de tela com as da
     * classe
     *
     * @param avaliador
     * @param avaliado
     * @param avaliacao
     */
    public IReportBioTetronic(Avaliador avaliador, Avaliado avaliado, Avaliacao avaliacao, List<Avaliacao> avaliacoesGrafico, boolean relatorioConclusoes, boolean graficosComparacoes, boolean dietasPrescritas, boolean substitutosDietas, boolean enviaEmail) {
        // Only stores references; nothing is computed until doReportAvaliacao runs.
        this.avaliador = avaliador;
        this.avaliado = avaliado;
        this.avaliacao = avaliacao;
        this.avaliacoesGrafico = avaliacoesGrafico;
        this.relatorioConclusoes = relatorioConclusoes;
        this.graficosComparacoes = graficosComparacoes;
        this.dietasPrescritas = dietasPrescritas;
        this.substitutosDietas = substitutosDietas;
        this.enviaEmail = enviaEmail;

        // Fills the protocol labels now, because doReportAvaliacao looks them up by index.
        initProtocolos();
    }

    /**
     * Slots 1 to 19 get labels, while slot 0 and slots 20 to 36 stay null and give a null
     * VLR_PROTOCOLOS parameter. A protocol number below 0 or above 36 throws
     * ArrayIndexOutOfBoundsException, which the generic catch logs, ending the whole report.
     */
    private void initProtocolos() {

        varProtocolos[1] = "1. Costa et al. (2018)";
        varProtocolos[2] = "2. Costa et al. (2019)";
        varProtocolos[3] = "3. Gonzalez et al. (2018)";
        varProtocolos[4] = "4. Langer et al. (2016)";
        varProtocolos[5] = "5. Deurenberg et al. (1991)";
        varProtocolos[6] = "6. Kyle et al. (2001)";
        varProtocolos[7] = "7. Sun et al. (2003)";
        varProtocolos[8] = "8. Aglago et al. (2013)";
        varProtocolos[9] = "9. Gray et al. (1989)";
        varProtocolos[10] = "10. Segal et al. (1988)";
        varProtocolos[11] = "11. Deurenberg et al. (1990)";
        varProtocolos[12] = "12. Lukaski, Bolonchuk (1987)";
        varProtocolos[13] = "13. Lohman (1992)";
        varProtocolos[14] = "14. Kushner et al. (1992)";
        varProtocolos[15] = "15. Houtkooper et al. (1992)";
        varProtocolos[16] = "16. Hofsteenge et al. (2015)";
        varProtocolos[17] = "17. Oppliger et al. (1991)";
        varProtocolos[18] = "18. Houtkooper et al. (1989)";
        varProtocolos[19] = "19. Yannakoulia et al. (2000)";
    }

    /**
     * Order matters here: the Jasper prints must be exported to a file before PdfReader can read
     * them back into the copy, and the copy's Document must be closed before the merged file is
     * opened or mailed.
     */
    public void doReportAvaliacao() {
        JRPdfExporter exporter = new JRPdfExporter();
        List<JasperPrint> jasperPrintList = new ArrayList<>();

        try {
            // tratamento da imagem que é setada no relatório PDF (Header)
            InputStream in = null;
            // An assessor without an image gets an empty stream; ImageIO.read then returns null,
            // so the logo parameter is null rather than an error.
            if (avaliador.getImagem() != null) {
                in = new ByteArrayInputStream(avaliador.getImagem());
            } else {
                in = new ByteArrayInputStream(new byte[]{});
            }
            BufferedImage logo = ImageIO.read(in);

            // Results section: every value reaches the Jasper template as a formatted string
            // parameter.
            if (relatorioConclusoes) {

                Map<String, Object> param = new HashMap<>();

                param.put("logo", logo);
                param.put(VLR_AVALIADOR, avaliador.getNome());
                // Converting to java.sql.Date keeps the milliseconds and sdf3 formats those, so
                // the hour and minute still appear.
                Date ultiDate = new Date(avaliacao.getData().getTime());
                param.put(VLR_DATA_EXAME, sdf3.format(ultiDate));
                param.put(VLR_NOME, avaliado.getNome());
                param.put(VLR_ESTATURA, dcmEstatura.format(avaliacao.getAltura()) + " cm");
                param.put(VLR_RESISTENCIA, dcm0.format(avaliacao.getResistencia()) + " Ohm");
                param.put(VLR_N_ATIVIDADE, avaliacao.getNivel().toUpperCase());
                param.put(VLR_REACTANCIA, dcm0.format(avaliacao.getReactancia()) + " Ohm");
                param.put(VLR_IMPEDANCIA, dcm0.format(avaliacao.getImpedancia()) + " Ohm");
                param.put(VLR_ANGULOFASE, dcm0.format(avaliacao.getAnguloFase()) + " graus");
                param.put(VLR_PESO, dcm1.format(avaliacao.getPeso()) + " kg");
                // Singular only for exactly 1; an age of 0 reads "0 ANOS".
                String ano = avaliacao.getIdade() == 1 ? " ANO" : " ANOS";
                param.put(VLR_IDADE, String.valueOf(avaliacao.getIdade()) + ano);
                // Any value other than M or m, including F, is labelled FEMININO.
                String sexoStr = avaliacao.getSexo().equalsIgnoreCase("M") ? "MASCULINO" : "FEMININO";
                String protStr = varProtocolos[avaliacao.getProtocolo()];
                param.put(VLR_SEXO, sexoStr);
                param.put(VLR_PROTOCOLOS, protStr);
                // Total body water in kg and as a share of weight: act 48 kg at 80 kg gives 48.00
                // kg - 60.00 %.
                param.put(VLR_ENCONTRADO_ACT, dcm.format(avaliacao.getAct()) + " kg - " + dcm.format(avaliacao.getAct() / avaliacao.getPeso() * 100) + " %");

                // Fat mass is the weight that is not lean mass: 80 kg with mlg 64 kg gives 16 kg
                // and 20 %.
                double tGorduraCorp = avaliacao.getPeso() - avaliacao.getMlg();
                double percentualGordura = tGorduraCorp / avaliacao.getPeso() * 100;
                param.put(VLR_ENCONTRADO_GC, dcm.format(tGorduraCorp) + " kg - " + dcm.format(percentualGordura) + " %");
                param.put(VLR_ENCONTRADO_PESO, dcm1.format(avaliacao.getPeso()) + " kg");
                param.put(VLR_ENCONTRADO_MG, dcm.format(avaliacao.getMlg()) + " kg - " + dcm.format(avaliacao.getMlg() / avaliacao.getPeso() * 100) + " %");
                // Must run before the ideal-value lines below, which read the fields it sets.
                aguaIdeal(avaliacao.getSexo(), avaliacao.getIdade());
                param.put(VLR_IDEAL_ACT, varAguaIdeal);
                // Ideal fat range in kg is weight times each percentage: an adult male at 80 kg
                // gives 4.08 a 12.72 kg - 5.10 a 15.90 %.
                param.put(VLR_IDEAL_GC, dcm.format(avaliacao.getPeso() * varPGorduraIdeal_1 / 100) + " a " + dcm.format(avaliacao.getPeso() * varPGorduraIdeal_2 / 100) + " kg - " + dcm.format(varPGorduraIdeal_1) + " a " + dcm.format(varPGorduraIdeal_2) + " %");

                getPid(avaliacao);
                double varHT = avaliacao.getAltura();
                double varHT2 = Math.pow(varHT, 2);
                // Height squared in square metres: 175 cm gives 30625 / 10000 = 3.0625.
                double varALTURA = (float) (varHT2 / 10000);

                Imc imcBanco = null;
                try {
                    // The BMI row is looked up by sex and age in months; a SQLException is logged
                    // and treated like a missing row.
                    imcBanco = BusinessBio.getInstance().getImcBySexoIdade(avaliacao.getSexo(), avaliacao.getMeses());
                } catch (SQLException ex) {
                    Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, ex);
                }
                // With a row, ideal weight is height squared times the row's lower and upper BMI.
                // Without one, fixed limits apply: 3.0625 m² for a man gives 61.25 kg até 76.26
                // kg.
                if (imcBanco != null) {
                    if (avaliacao.getSexo().equalsIgnoreCase("M")) {
                        varPID1 = varALTURA * imcBanco.getImc1();
                        varPID2 = varALTURA * imcBanco.getImc2();
                    } else {
                        varPID1 = varALTURA * imcBanco.getImc1();
                        varPID2 = varALTURA * imcBanco.getImc2();
                    }

                } else {
                    if (avaliacao.getSexo().equalsIgnoreCase("M")) {
                        varPID1 = varALTURA * 20.0;
                        varPID2 = varALTURA * 24.9;
                    } else {
                        varPID1 = varALTURA * 18.7;
                        varPID2 = varALTURA * 23.8;
                    }
                }

                param.put(VLR_IDEAL_PESO, dcm.format(varPID1) + " kg até " + dcm.format(varPID2) + " kg");

                // Ideal lean mass is the complement of the ideal fat range, so the upper fat
                // percentage yields the lower lean value: 80 kg with 5.1–15.9 % fat gives 67.28
                // and 75.92 kg and 84.10 and 94.90 %.
                param.put(VLR_IDEAL_MG, dcm.format(avaliacao.getPeso() - avaliacao.getPeso() * varPGorduraIdeal_2 / 100) + " kg - " + dcm.format(avaliacao.getPeso() - avaliacao.getPeso() * varPGorduraIdeal_1 / 100) + " a " + dcm.format(100 - varPGorduraIdeal_2) + " a " + dcm.format(100 - varPGorduraIdeal_1) + " %");

                // Sets imcTxt and the imc2 class; getGEBGET below needs imc2, so these two calls
                // must keep this order.
                getImcText(avaliacao);
                param.put(VLR_IMC, dcm.format(avaliacao.getImc()) + " - " + imcTxt);

                getGEBGET(avaliacao);
                param.put(VLR_GEB, dcm2.format(varGEB));
                param.put(VLR_GET, dcm2.format(varGET));
                param.put(VLR_CONCLUSOES, avaliacao.getConclusoes());

                // Removes the previous results file before filling; the exporter writes to the
                // same path later.
                File pdf = new File(REPORT_PATH + REPORT_PDF);
                if (pdf.isFile()) {
                    pdf.delete();
                }

                // The compiled template is loaded from the classpath, so it must be packaged under
                // br/com/dm/bio/report.
                JasperReport jasperReport = (JasperReport) JRLoader.loadObject(this.getClass().getResourceAsStream("/br/com/dm/bio/report/" + REPORT_JASPER));
                // JREmptyDataSource supplies one empty record, so the template prints once and
                // takes every value from param.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, param, new JREmptyDataSource());
                jasperPrintList.add(jasperPrint);

            }
           
            // The charts report shares the logo and assessor name but gets its own parameter map;
            // each chart is rendered to PNG bytes and turned back into an AWT Image for the
            // template.
            if (graficosComparacoes) {
                Map<String, Object> paramGrafic = new HashMap<>();

                paramGrafic.put(VLR_AVALIADOR, avaliador.getNome());
                paramGrafic.put("logo", logo);

                byte[] imagePesos = geraGraficoPeso(avaliacoesGrafico);
                ImageIcon imageIconPesos = new ImageIcon(imagePesos);
                Image graficoPeso = imageIconPesos.getImage();
                paramGrafic.put("graficoPeso", graficoPeso);

                byte[] imagePercentuais = geraGraficoPercentuais(avaliacoesGrafico);
                ImageIcon imageIconPercentuais = new ImageIcon(imagePercentuais);
                Image graficoPercentuais = imageIconPercentuais.getImage();
                paramGrafic.put("graficoPercentuais", graficoPercentuais);

                byte[] imageAnguloFase = geraGraficoAnguloFase(avaliacoesGrafico);
                ImageIcon imageIconAnguloFase = new ImageIcon(imageAnguloFase);
                Image graficoAnguloFase = imageIconAnguloFase.getImage();
                paramGrafic.put("graficoAnguloFase", graficoAnguloFase);

                JasperReport jasperReportGraf = (JasperReport) JRLoader.loadObject(this.getClass().getResourceAsStream("/br/com/dm/bio/report/" + REPORT_JASPER_GRAFICOS));
                JasperPrint jasperGrafic = JasperFillManager.fillReport(jasperReportGraf, paramGrafic, new JREmptyDataSource());
                jasperPrintList.add(jasperGrafic);
            }

            String diretorio = URL + "/dietas/2500Kcal.pdf";
            File dieta = new File(diretorio);
            Document document = new Document();
            // The merged output always goes to reports/concatenated.pdf under the working
            // directory. An old copy is deleted first, and the FileOutputStream given to PdfCopy
            // creates the file anew.
            String RESULT = URL + "/reports/concatenated.pdf";
            File pdfReportDieta = new File(RESULT);
            if (pdfReportDieta.isFile()) {
                pdfReportDieta.delete();
            }
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(RESULT));
            document.open();

            // Both Jasper prints are exported into one file, with one bookmark per print, and that
            // file is read back so its pages lead the merged PDF.
            if (relatorioConclusoes || graficosComparacoes) {
                // exportando
                exporter.setParameter(JRExporterParameter.JASPER_PRINT_LIST, jasperPrintList);
                exporter.setParameter(JRPdfExporterParameter.IS_CREATING_BATCH_MODE_BOOKMARKS, Boolean.TRUE);

                // Destino
                File pdfFile = new File(REPORT_PATH + REPORT_PDF);
                exporter.setParameter(JRExporterParameter.OUTPUT_FILE, pdfFile);
                exporter.exportReport();
                PdfReader reader = new PdfReader(REPORT_PATH + REPORT_PDF);
                int n = reader.getNumberOfPages();
                int page = 0;
                while (page < n) {
                    // Pre-increment makes the imported page numbers run from 1 to n, matching
                    // PdfReader's 1-based pages.
                    copy.addPage(copy.getImportedPage(reader, ++page));
                }
                // Releasing the reader once its pages are copied lets PdfCopy drop that source's
                // data before the next source is added.
                copy.freeReader(reader);
                reader.close();
            }

            //Dieta prescrita
            if (dietasPrescritas) {
                // Diet codes 1 to 9 map to calorie PDFs in dietas; any other code adds no diet
                // pages.
                int dieta2 = avaliacao.getDieta();
                String fileDieta = null;
                switch (dieta2) {
                    case 1:
                        fileDieta = "1200Kcal.pdf";
                        break;
                    case 2:
                        fileDieta = "1500Kcal.pdf";
                        break;
                    case 3:
                        fileDieta = "1800Kcal.pdf";
                        break;
                    case 4:
                        fileDieta = "2000Kcal.pdf";
                        break;
                    case 5:
                        fileDieta = "2500Kcal.pdf";
                        break;
                    case 6:
                        fileDieta = "3000Kcal.pdf";
                        break;
                    case 7:
                        fileDieta = "3200Kcal.pdf";
                        break;
                    case 8:
                        fileDieta = "3500Kcal.pdf";
                        break;
                    case 9:
                        fileDieta = "4000Kcal.pdf";
                        break;
                    default:
                        break;
                }
                if (fileDieta != null) {
                    // The file must exist under dietas; otherwise PdfReader throws an IOException,
                    // the handler logs it, and the substitutes, closing and delivery steps are
                    // skipped.
                    PdfReader reader2 = new PdfReader(URL + "/dietas/" + fileDieta);
                    int n = reader2.getNumberOfPages();
                    int page = 0;
                    while (page < n) {
                        copy.addPage(copy.getImportedPage(reader2, ++page));
                    }
                    copy.freeReader(reader2);
                    reader2.close();
                }
            }
            //Dietas substitutos
            if (substitutosDietas) {
                // Appended whenever requested, whatever the diet code is.
                PdfReader reader3 = new PdfReader(URL + "/dietas/Substitutos.pdf");
                int n = reader3.getNumberOfPages();
                int page = 0;
                while (page < n) {
                    copy.addPage(copy.getImportedPage(reader3, ++page));
                }
                copy.freeReader(reader3);
                reader3.close();
            }

            // Closing the document finishes concatenated.pdf. This happens only when at least one
            // section was requested, and only then is the file opened or mailed.
            if (relatorioConclusoes || graficosComparacoes || dietasPrescritas || substitutosDietas) {
                document.close();

                File pdfFileResult = new File(RESULT);

                if (!enviaEmail) {
                    // Opens the merged file with the desktop's default application for PDF.
                    Desktop.getDesktop().open(pdfFileResult);
                } else {
                    System.out.println(avaliador.getNome());
                    // The e-mail is built from the assessed person's name, exam date and address
                    // and the assessor's name and signature; the result of sendEmail only decides
                    // which dialog is shown.
                    SendEmail se = new SendEmail(avaliado.getNome(), avaliado.getDataExame(), avaliador.getNome(), avaliado.getEmail(), avaliador.getAssinatura());
                    if (se.sendEmail()) {
                        JOptionPane.showMessageDialog(null, "E-mail enviado com sucesso!");
                    } else {
                        JOptionPane.showMessageDialog(null, "Erro no envio deste e-mail, o e-mail do avaliado não foi cadastrado!");
                    }
                }
            }

        } catch (IOException ex) {
            // Each handler only logs; the method returns normally and the user sees no message.
            Logger.getLogger(IReportBioTetronic.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JRException ex) {
            Logger.getLogger(IReportBioTetronic.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(IReportBioTetronic.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Builds a 502-character text: "11", then 248 pairs of "WW" (i runs from 1 to 248), then "99"
     * and "00".
     */
    private static StringBuilder do500Chars() {
        StringBuilder sb = new StringBuilder();
        sb.append("11");
        for (int i = 1; i < 249; i++) {
            sb.append("WW");
        }
        sb.append("99");
        sb.append("00");
        return sb;
    }

    /**
     * Sets the ideal fat percentages by sex with an 18-year cut-off, and the ideal body-water text
     * by age band; any sex other than M takes the female values.
     */
    private void aguaIdeal(String varSEXO, Integer varIDADE) {
        if (varSEXO.equalsIgnoreCase("M")) {
            // Age 18 counts as adult for fat here but falls in the 12–18 water band below.
            if (varIDADE >= 18) {
                varPGorduraIdeal_1 = 5.1;
                varPGorduraIdeal_2 = 15.9;
            } else {
                varPGorduraIdeal_1 = 10.01;
                varPGorduraIdeal_2 = 20.0;

            }
            if (varIDADE >= 12 && varIDADE <= 18) {
                varAguaIdeal = "59% (52% - 66%)";
            } else if (varIDADE >= 19 && varIDADE <= 50) {
                varAguaIdeal = "59% (43% - 73%)";
            } else if (varIDADE >= 51) {
                varAguaIdeal = "56% (47% - 67%)";
            }
        } else {
            if (varIDADE >= 18) {
                varPGorduraIdeal_1 = 12.1;
                varPGorduraIdeal_2 = 24.9;
            } else {
                varPGorduraIdeal_1 = 15.01;
                varPGorduraIdeal_2 = 25.0;
            }
            if (varIDADE >= 12 && varIDADE <= 18) {
                varAguaIdeal = "56% (49% - 63%)";
            } else if (varIDADE >= 19 && varIDADE <= 50) {
                varAguaIdeal = "50% (41% - 60%)";
            } else if (varIDADE >= 51) {
                varAguaIdeal = "47% (39% - 57%)";
            }
        }
        // Runs after the sex-specific bands and overrides them for children: age up to 1, and ages
        // 2 to 11, get the same text for both sexes, so every integer age ends with a value.
        if (varIDADE <= 1) {
            varAguaIdeal = "60% (57% - 64%)";
        } else if (varIDADE > 1 && varIDADE <= 11) {
            varAguaIdeal = "60% (49% - 75%)";
        }
    }

    /**
     * Ideal weight from height in metres times fixed BMI limits; 175 cm gives 1.75 × 20.0 = 35.0
     * as the lower bound for a man.
     */
    private void getPid(Avaliacao avaliacao) {
        double varHT = avaliacao.getAltura();
        double varALTURA = (float) (varHT / 100);

        if (avaliacao.getSexo().equalsIgnoreCase("M")) {
            varPID1 = varALTURA * 20.0;
            varPID2 = varALTURA * 24.9;
        } else {
            varPID1 = varALTURA * 18.7;
            varPID2 = varALTURA * 23.8;
        }
    }

    /**
     * When a table row exists for sex and age in months, BMI below its imc1 is -1 and Baixo peso,
     * above its imc2 is 1 and Sobrepeso, and anything else is 0 and Adequado.
     */
    private void getImcText(Avaliacao avaliacao) {
            imc1 = avaliacao.getImc();
            
            int totalMeses = avaliacao.getMeses();
            Imc imcBanco = null;
            try {
                imcBanco = BusinessBio.getInstance().getImcBySexoIdade(avaliacao.getSexo(), totalMeses);
            } catch (SQLException ex) {
                Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Cleared so a label from an earlier call cannot survive; a BMI that matches no test,
            // such as NaN, leaves it null.
            imcTxt = null;
            if (imcBanco != null) {
                if (imc1 < imcBanco.getImc1()) {
                    imc2 = -1.0;
                } else if (imc1 > imcBanco.getImc2()) {
                    imc2 = 1.0;
                } else {
                    imc2 = 0.0;
                }

                if (imc2 == -1.0d) {
                    imcTxt = "Baixo peso";
                } else if (imc2 == 1.0d) {
                    imcTxt = "Sobrepeso";
                } else {
                    imcTxt = "Adequado";
                }
            } else {  // caso o imc do sistema seja vazio
                // Without a row, the class splits at 18.5 and 29.99, while the text has its own
                // steps at 18.5, 25, 30, 35 and 40; a BMI of 27, for example, is class 0 with text
                // Sobrepeso.
                if (imc1 < 18.5) {
                    imc2 = -1;
                } else if (imc1 >= 18.5 && imc1 <= 29.99) {
                    imc2 = 0;
                } else {
                    imc2 = 1;
                }
                if (imc1 < 18.5) {
                    imcTxt = "Baixo peso";
                } else if (imc1 >= 18.5 && imc1 < 25) {
                    imcTxt = "Adequado";
                } else if (imc1 >= 25 && imc1 < 30) {
                    imcTxt = "Sobrepeso ";
                } else if (imc1 >= 30 && imc1 < 35) {
                    imcTxt = "Obesidade grau I";
                } else if (imc1 >= 35 && imc1 < 40) {
                    imcTxt = "Obesidade grau II";
                } else if (imc1 >= 40) {
                    imcTxt = "Obesidade grau III";
                }
            }
    }

    /**
     * Chooses a basal formula by sex (only M and F match), by age band (3–18 or above 18) and by
     * the imc2 class from getImcText. It then chooses a total formula by sex, age band and
     * activity factor PA. Children under 3 match no branch and keep the previous GEB and GET.
     */
    private void getGEBGET(Avaliacao avaliacao) {

        Integer varIDADE = avaliacao.getIdade();
        float varPESO = avaliacao.getPeso();
        // Height divided by 100 for the formulas, e.g. 1.75 for a 175 cm assessment.
        float varALTURA = avaliacao.getAltura() / 100;
        String varNIVEL_ATIVIDADE = avaliacao.getNivel();
        String varSEXO = avaliacao.getSexo();

        if (varSEXO.equalsIgnoreCase("M")) {
            if (imc2 == -1) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 68.0 - (43.3 * varIDADE) + varALTURA * 712 + 19.2 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if (imc2 == -1) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 189.0 - (17.6 * varIDADE) + (varALTURA * 625) + 7.9 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("M")) {
            if (imc2 == 0) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 68.0 - (43.3 * varIDADE) + (varALTURA * 712) + 19.2 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("M")) {
            if (imc2 == 1) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 420.0 - (33.5 * varIDADE) + (418.9 * varALTURA) + 16.7 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if (imc2 == 0) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 189.0 - (17.6 * varIDADE) + (varALTURA * 625) + 7.9 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if (imc2 == 1) {
                if ((varIDADE >= 3) && (varIDADE <= 18)) {
                    varGEB = 516.0 - (26.8 * varIDADE) + (varALTURA * 347) + 12.4 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("M")) {
            // For adults, classes -1 and 0 share one formula: a 30-year-old man of 80 kg and 1.75
            // m gives 204 - 120 + 788.375 + 935.2 = 1807.575.
            if (imc2 <= 0) {
                if ((varIDADE > 18)) {
                    varGEB = 204 - (4 * varIDADE) + (varALTURA * 450.5) + 11.69 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("M")) {
            if (imc2 == 1) {
                if ((varIDADE > 18)) {
                    varGEB = 293.0 - (3.8 * varIDADE) + (varALTURA * 456.4) + 10.12 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if (imc2 <= 0) {
                if ((varIDADE > 18)) {
                    varGEB = 255.0 - (2.35 * varIDADE) + (varALTURA * 401.5) + 9.39 * varPESO;
                }
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if (imc2 == 1) {
                if ((varIDADE > 18)) {
                    varGEB = 247.0 - (2.67 * varIDADE) + (varALTURA * 401.5) + 8.6 * varPESO;
                }
            }
        }

        // GET
        if (varSEXO.equalsIgnoreCase("M")) {
            // The level text must equal one of these names, ignoring case; Muito Ativo and Atleta
            // share a factor.
            if ((varIDADE >= 3) && (varIDADE <= 18)) {
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Sedentário")) {
                    PA = 1.0;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Pouco Ativo")) {
                    PA = 1.12;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Ativo")) {
                    PA = 1.24;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Muito Ativo")) {
                    PA = 1.45;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Atleta")) {
                    PA = 1.45;
                }
                varGET = 144.0 - (50.9 * varIDADE) + PA * (19.5 * varPESO + 1161.4 * varALTURA);
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if ((varIDADE >= 3) && (varIDADE <= 18)) {
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Sedentário")) {
                    PA = 1.0;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Pouco Ativo")) {
                    PA = 1.18;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Ativo")) {
                    PA = 1.35;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Muito Ativo")) {
                    PA = 1.60;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Atleta")) {
                    PA = 1.60;
                }
                varGET = 389.0 - (41.2 * varIDADE) + PA * (15 * varPESO + 701.6 * varALTURA);
            }
        }

        if (varSEXO.equalsIgnoreCase("M")) {
            if ((varIDADE > 18)) {
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Sedentário")) {
                    PA = 1.0;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Pouco Ativo")) {
                    PA = 1.12;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Ativo")) {
                    PA = 1.29;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Muito Ativo")) {
                    PA = 1.59;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Atleta")) {
                    PA = 1.59;
                }
                // For the same man at level Ativo, PA is 1.29, so GET = 1086 - 303 + 1.29 × (1096
                // + 728) = 783 + 2352.96 = 3135.96.
                varGET = 1086.0 - (10.1 * varIDADE) + PA * (13.7 * varPESO + 416.0F * varALTURA);
            }
        }

        if (varSEXO.equalsIgnoreCase("F")) {
            if ((varIDADE > 18)) {
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Sedentário")) {
                    PA = 1.0;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Pouco Ativo")) {
                    PA = 1.16;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Ativo")) {
                    PA = 1.27;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Muito Ativo")) {
                    PA = 1.44;
                }
                if (varNIVEL_ATIVIDADE.equalsIgnoreCase("Atleta")) {
                    PA = 1.44;
                }
                varGET = 448.0 - (7.95 * varIDADE) + PA * (11.4 * varPESO + 649.0F * varALTURA);
            }
        }
    }

    /**
     * Draws the chart at 540×240 pixels and encodes it as PNG. If encoding fails, the stack trace
     * is printed and the bytes written so far, possibly none, are returned.
     */
    private byte[] geraGrafico(JFreeChart chart) {
        BufferedImage objBufferedImage = chart.createBufferedImage(540, 240);
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        try {
            ImageIO.write(objBufferedImage, "png", bas);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bas.toByteArray();
    }

    /**
     * Any type other than "linha", including null, gives a 3D bar chart. "linha" gives a line
     * chart whose value axis is fixed to 0–17, so values outside that range are not shown. Both
     * have a legend and no tooltips or URLs.
     */
    private JFreeChart createChart(final DefaultCategoryDataset dataset, String type) {
        JFreeChart chart;
        if (!"linha".equals(type)) {
            chart = ChartFactory.createBarChart3D(
                null,
                null,
                "Resultados",
                dataset,
                PlotOrientation.VERTICAL,
                true,
                false,
                false
            );
        } else {
            chart = ChartFactory.createLineChart(
                null,
                null,
                "Resultados",
                dataset,
                PlotOrientation.VERTICAL,
                true,
                false,
                false
            );
        }
        chart.setBorderPaint(Color.black);
        chart.setBorderVisible(true);
        chart.setBackgroundPaint(Color.white);

        final CategoryPlot plot = chart.getCategoryPlot();
        if (!"linha".equals(type)) {
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            plot.setRangeAxis(rangeAxis);
            // set the renderer
            BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
            // Bars are capped at 10 % of the axis width, and each carries its value label above
            // the bar, rotated by -90 degrees.
            renderer.setMaximumBarWidth(0.1);
            renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER_RIGHT, TextAnchor.BASELINE_RIGHT, -Math.PI / 2.0));
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            renderer.setBaseItemLabelsVisible(true);
        } else {
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setRange(0.0, 17.0);
            plot.setRangeAxis(rangeAxis);
            // set the renderer
            LineAndShapeRenderer renderer = (LineAndShapeRenderer) plot.getRenderer();
            renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.CENTER_RIGHT, TextAnchor.BASELINE_RIGHT, -Math.PI / 2.0));
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            renderer.setBaseItemLabelsVisible(true);
        }
        // Change background color
        plot.setBackgroundPaint(Color.lightGray);

        // Other set up...
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);
        // The legend exists because the chart was created with legend enabled; here it only loses
        // its frame.
        chart.getLegend().setFrame(BlockBorder.NONE);

        // Replaces the black border colour set earlier with gray, drawn with a 1-pixel stroke.
        BasicStroke s = new BasicStroke(1.0f);
        chart.setBorderStroke(s);
        chart.setBorderPaint(Color.GRAY);

        return chart;

    }

    /**
     * One category per assessment date (dd/MM/yyyy) and four series in kg, with fat taken as
     * weight minus lean mass, as in the results report. Two assessments on the same day share a
     * column, so the later one's values replace the earlier ones.
     */
    private DefaultCategoryDataset adicionaPesos(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (avaliacoesGrafico != null) {
            // cria uma série de dados por categoria
            for (Avaliacao avaliacao : avaliacoesGrafico) {
                try {
                    // Formatting with dcm and parsing back rounds each value to two decimals under
                    // the same locale, e.g. 48.456 becomes 48.46. A ParseException skips only the
                    // remaining series of that assessment.
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getAct())), "Água Corporal Total (ACT)", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getMlg())), "Massa Magra (MG)", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getPeso() - avaliacao.getMlg())), "Gordura Corporal (GC)", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getPeso())), "Peso Corporal", sdf4.format(avaliacao.getData()));
                } catch (ParseException ex) {
                    Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return dataset;
    }

    /**
     * Same layout as adicionaPesos, using the stored percentages and the BMI.
     */
    private DefaultCategoryDataset adicionaPercentuais(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (avaliacoesGrafico != null) {
            // cria uma série de dados por categoria
            for (Avaliacao avaliacao : avaliacoesGrafico) {
                try {
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getActP())), "Água Corporal Total (ACT)P", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getMlgP())), "Massa Magra (MG)P", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getPg())), "Gordura Corporal (GC)P", sdf4.format(avaliacao.getData()));
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getImc())), "Índice de Massa Corporal (IMC)", sdf4.format(avaliacao.getData()));
                } catch (ParseException ex) {
                    Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return dataset;
    }

    /**
     * A single series, drawn by createChart as the 0–17 line chart.
     */
    private DefaultCategoryDataset adicionaAnguloFase(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        if (avaliacoesGrafico != null) {
            // cria uma série de dados por categoria
            for (Avaliacao avaliacao : avaliacoesGrafico) {
                try {
                    dataset.setValue(dcm.parse(dcm.format(avaliacao.getAnguloFase())), "Ângulo Fase", sdf4.format(avaliacao.getData()));
                } catch (ParseException ex) {
                    Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return dataset;
    }

    /**
     * Weights are drawn as 3D bars because no chart type is given.
     */
    private byte[] geraGraficoPeso(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = adicionaPesos(avaliacoesGrafico);
        JFreeChart chart = createChart(dataset, null);
        return geraGrafico(chart);
    }

    /**
     * Percentages and BMI share one bar chart and one value axis.
     */
    private byte[] geraGraficoPercentuais(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = adicionaPercentuais(avaliacoesGrafico);
        JFreeChart chart = createChart(dataset, null);
        return geraGrafico(chart);
    }

    /**
     * The phase-angle chart alone passes "linha", selecting the fixed-range line chart.
     */
    private byte[] geraGraficoAnguloFase(List<Avaliacao> avaliacoesGrafico) {
        final DefaultCategoryDataset dataset = adicionaAnguloFase(avaliacoesGrafico);
        JFreeChart chart = createChart(dataset, "linha");
        return geraGrafico(chart);
    }

}
