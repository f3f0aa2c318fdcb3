/*
 * Builds a multipart message with one attachment and a body made from the constructor's values.
 * The properties file is read anew on every call to envia. sendEmail wraps envia for the fixed
 * concatenated.pdf path and reports success or failure as a boolean.
 */
package br.com.dm.bio.email;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

/**
 *
 * Envia ao avaliado o relatório em PDF, pelo servidor SMTP do arquivo email.properties da pasta de trabalho.
 */
public class SendEmail {

    private static final String URL = System.getProperty("user.dir");
    private final String nomeAvaliado;
    private final String dataExame;
    private final String nomeAvaliador;
    private final String emailAvaliado;
    private final String assinatura;

    public SendEmail(String nomeAvaliado, String dataExame, String nomeAvaliador, String emailAvaliado, String assinatura) {
        this.nomeAvaliado = nomeAvaliado;
        this.dataExame = dataExame;
        this.nomeAvaliador = nomeAvaliador;
        this.emailAvaliado = emailAvaliado;
        this.assinatura = assinatura;
    }

    public boolean sendEmail() {
        // A null or empty address returns false before any file or server is touched.
        if (emailAvaliado == null || emailAvaliado.isEmpty()) {
            return false;
        }
        try {
            envia(URL + "/reports/concatenated.pdf");
            return true;
        } catch (EmailException ex) {
            Logger.getLogger(SendEmail.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    public void envia(String arquivo) throws EmailException {
        Properties conf = new Properties();
        // A missing or unreadable properties file is wrapped in an EmailException, so callers
        // handle one exception type.
        try (InputStream in = new FileInputStream(URL + "/email.properties")) {
            conf.load(in);
        } catch (IOException ex) {
            throw new EmailException(ex);
        }
        MultiPartEmail email = new MultiPartEmail();
        email.setHostName(conf.getProperty("smtp.host"));
        // smtp.porta must be an integer. A missing or non-numeric value makes parseInt throw
        // NumberFormatException, which is not an EmailException and is not caught by sendEmail.
        email.setSmtpPort(Integer.parseInt(conf.getProperty("smtp.porta")));
        email.setFrom(conf.getProperty("remetente"));
        email.addTo(emailAvaliado);
        email.setCharset("UTF-8");
        email.setSubject("Resultado da avaliação BioTetronic Sanny");
        // A null assinatura adds nothing after the blank line that ends the body.
        email.setMsg("Olá, " + nomeAvaliado + ".\n\nSegue em anexo o resultado da sua avaliação de bioimpedância de "
                + dataExame + ", feita por " + nomeAvaliador + ".\n\n" + (assinatura == null ? "" : assinatura));
        EmailAttachment anexo = new EmailAttachment();
        anexo.setPath(arquivo);
        // The attachment takes the last element of the path as its name, for example
        // concatenated.pdf.
        anexo.setName(new File(arquivo).getName());
        anexo.setDisposition(EmailAttachment.ATTACHMENT);
        email.attach(anexo);
        email.send();
    }
}
