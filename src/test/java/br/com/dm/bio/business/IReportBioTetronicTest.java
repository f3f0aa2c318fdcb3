/*
 * Builds full evaluation reports with IReportBioTetronic and reads the resulting
 * reports/concatenated.pdf back page by page with the PDF library's text extractor. Public static
 * fixtures create an evaluator, an evaluatee and evaluations with fixed body measures. The tests
 * check which pages appear for a known or an unknown diet code, and that an underweight adult gets
 * a basal energy figure.
 */
package br.com.dm.bio.business;

import br.com.dm.bio.App;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.BeforeClass;
import org.junit.Test;

public class IReportBioTetronicTest {

    public static final String DIR = System.getProperty("user.dir");

    /** Bancos, reports/ e as dietas do projeto na pasta de trabalho dos testes. */
    @BeforeClass
    public static void preparaPasta() throws IOException {
        new App().criaBD();
        File dietas = new File(DIR, "dietas");
        dietas.mkdirs();
        // listFiles returns null when the project's dietas folder is missing, which makes this
        // loop throw.
        for (File f : new File(System.getProperty("projeto"), "dietas").listFiles()) {
            Files.copy(f.toPath(), new File(dietas, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static Avaliador avaliador() {
        Avaliador a = new Avaliador();
        a.setNome("Dra. Ana Souza");
        a.setAssinatura("Ana Souza - CRN 12345");
        return a;
    }

    public static Avaliado avaliado(String email) {
        Avaliado a = new Avaliado();
        a.setNome("Joao Teste");
        a.setEmail(email);
        a.setDataExame("10/12/2026");
        return a;
    }

    public static Avaliacao avaliacao(int dieta, String data, float peso) {
        Avaliacao a = new Avaliacao();
        a.setData(Date.valueOf(data));
        a.setIdade(30);
        a.setMeses(360);
        a.setSexo("M");
        a.setPeso(peso);
        a.setAltura(180f);
        a.setNivel("Ativo");
        a.setProtocolo(5);
        a.setResistencia(480);
        a.setReactancia(58);
        a.setImpedancia(483.5);
        a.setAnguloFase(6.9);
        // Act and Mlg are set to 56% and 80% of the weight, matching the percentage fields set
        // beside them.
        a.setAct(peso * 0.56);
        a.setActP(56);
        a.setMlg(peso * 0.8);
        a.setMlgP(80);
        a.setPg(20);
        // 3.24 is the height of 1.80 m squared, so this is weight over height squared, e.g. 80 kg
        // gives about 24.7.
        a.setImc(peso / 3.24);
        a.setDieta(dieta);
        a.setConclusoes("Composição corporal adequada; manter a dieta prescrita.");
        return a;
    }

    /** O texto de cada página do PDF. */
    public static List<String> paginas(String arquivo) throws IOException {
        // Page numbers in the reader start at 1, hence the loop bounds below.
        PdfReader reader = new PdfReader(arquivo);
        PdfTextExtractor extrator = new PdfTextExtractor(reader);
        List<String> textos = new ArrayList<>();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            textos.add(extrator.getTextFromPage(i));
        }
        reader.close();
        return textos;
    }

    private static List<String> relatorio(int dieta) throws IOException {
        // Deleted first so that a report which fails to write cannot pass on a previous run's
        // file.
        File pdf = new File(DIR, "reports/concatenated.pdf");
        pdf.delete();
        // Two evaluations form the history, and the later one is also passed as the current
        // evaluation.
        List<Avaliacao> historico = List.of(avaliacao(dieta, "2026-10-01", 84f), avaliacao(dieta, "2026-12-10", 80f));
        new IReportBioTetronic(avaliador(), avaliado(""), historico.get(1), historico, true, true, true, true, false).doReportAvaliacao();
        return paginas(pdf.getPath());
    }

    @Test
    public void relatorioGraficosDietaPrescritaESubstitutos() throws IOException {
        List<String> p = relatorio(5);
        // Diet 5 gives four pages: summary, charts, the prescribed diet and the substitutes.
        assertEquals(4, p.size());
        assertTrue(p.get(0), p.get(0).contains("Joao Teste") && p.get(0).contains("Dra. Ana Souza")
                && p.get(0).contains("MASCULINO") && p.get(0).contains("manter a dieta prescrita"));
        assertTrue(p.get(1), p.get(1).contains("Gráficos"));
        assertTrue(p.get(2), p.get(2).contains("Dieta de 2500 kcal"));
        assertTrue(p.get(3), p.get(3).contains("substitutos"));
    }

    @Test
    public void dietaDesconhecidaNaoAcrescentaPagina() throws IOException {
        List<String> p = relatorio(0);
        // With diet 0 no diet page is added, leaving three pages with the substitutes last.
        assertEquals(3, p.size());
        assertFalse(String.join("", p).contains("Dieta de"));
        assertTrue(p.get(2), p.get(2).contains("substitutos"));
    }

    @Test
    public void adultoAbaixoDoPesoTemGastoEnergeticoBasal() throws IOException {
        Avaliacao magro = avaliacao(0, "2026-12-10", 55f);
        new IReportBioTetronic(avaliador(), avaliado(""), magro, List.of(magro), true, false, false, false, false).doReportAvaliacao();
        // The expected figure is formatted with the default-locale DecimalFormat, matching the
        // separators the report uses under the same locale; the terms sum to 84 + 810.9 + 642.95 =
        // 1537.85, checked as 1537.8.
        String texto = paginas(DIR + "/reports/concatenated.pdf").get(0);
        // 204 - 4 x 30 anos + 1,80 m x 450,5 + 11,69 x 55 kg
        assertTrue(texto, texto.contains("Baixo peso") && texto.contains(new DecimalFormat("#,###.0").format(1537.8)));
    }
}
