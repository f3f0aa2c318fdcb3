/*
 * Generates the complete evaluation PDF with GeracaoFinal from shared test fixtures and checks its
 * page count and diet page. It then emails the PDF through SmtpTeste and checks the recipient, the
 * attachment name and the attachment bytes.
 */
package br.com.dm.bio.report;

import br.com.dm.bio.business.IReportBioTetronicTest;
import br.com.dm.bio.email.SmtpTeste;
import br.com.dm.bio.pojo.Avaliacao;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import static br.com.dm.bio.business.IReportBioTetronicTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class GeracaoFinalTest {

    @Test
    public void criaOPdfCompletoEEnviaPorEmail() throws Exception {
        IReportBioTetronicTest.preparaPasta();
        Avaliacao avaliacao = avaliacao(1, "2026-12-10", 80f);
        // A single evaluation is both the current one and the whole history list.
        GeracaoFinal geracao = new GeracaoFinal(avaliador(), avaliado("joao@teste.local"), avaliacao, List.of(avaliacao), null);
        File pdf = new File(DIR, "reports/ResultadoCompletoJoao Teste.pdf");
        // Removing any earlier output means the checks below read only what this run produced.
        pdf.delete();
        geracao.criaPDF();
        List<String> p = paginas(pdf.getPath());
        assertEquals(4, p.size());
        // The third page must carry the diet text, and its text becomes the failure message.
        assertTrue(p.get(2), p.get(2).contains("Dieta de 1200 kcal"));

        // The try-with-resources closes the SMTP server even if an assertion fails.
        try (SmtpTeste smtp = new SmtpTeste()) {
            geracao.mandarPorEmail("reports/ResultadoCompletoJoao Teste.pdf");
            MimeMessage m = smtp.mensagem();
            assertEquals("joao@teste.local", m.getAllRecipients()[0].toString());
            Part anexo = SmtpTeste.anexo(m);
            assertEquals("ResultadoCompletoJoao Teste.pdf", anexo.getFileName());
            // The attachment must match the file on disk byte for byte.
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), SmtpTeste.conteudo(anexo));
        }
    }
}
