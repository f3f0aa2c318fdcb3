/*
 * Checks that SendEmail mails reports/concatenated.pdf as an attachment through a loopback SMTP
 * server, and that it returns false when the address is empty. A diet PDF from the project is
 * copied into the report path, and the received attachment must match it byte for byte.
 */
package br.com.dm.bio.email;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class SendEmailTest {

    @Test
    public void enviaORelatorioConcatenadoComoAnexo() throws Exception {
        Path pdf = Path.of(System.getProperty("user.dir"), "reports", "concatenated.pdf");
        Files.createDirectories(pdf.getParent());
        // Any PDF will do as the report; copying a known file gives the attachment a fixed content
        // to compare.
        Files.copy(Path.of(System.getProperty("projeto"), "dietas", "2000Kcal.pdf"), pdf, StandardCopyOption.REPLACE_EXISTING);
        // The server must exist before SendEmail runs, because its constructor writes the
        // email.properties that points at its port.
        try (SmtpTeste smtp = new SmtpTeste()) {
            assertTrue(new SendEmail("Joao Teste", "10/12/2026", "Dra. Ana Souza", "joao@teste.local", "CRN 12345").sendEmail());
            MimeMessage m = smtp.mensagem();
            assertEquals("joao@teste.local", m.getAllRecipients()[0].toString());
            assertEquals("Resultado da avaliação BioTetronic Sanny", m.getSubject());
            Part anexo = SmtpTeste.anexo(m);
            assertEquals("concatenated.pdf", anexo.getFileName());
            assertArrayEquals(Files.readAllBytes(pdf), SmtpTeste.conteudo(anexo));
        }
    }

    @Test
    public void semEnderecoNaoEnvia() {
        // No server is started for this case; the expected result is false, not an exception.
        assertFalse(new SendEmail("Joao Teste", "10/12/2026", "Dra. Ana Souza", "", null).sendEmail());
    }
}
