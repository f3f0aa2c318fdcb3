/*
 * Runs a one-connection SMTP responder on a loopback port picked by the system and collects the
 * message text sent after DATA. The constructor writes email.properties and starts the accept on a
 * background FutureTask. mensagem blocks on that task and parses the text as MIME, and anexo and
 * conteudo extract the attached part. close releases the listening socket, so the object belongs
 * in try-with-resources around the send.
 */
package br.com.dm.bio.email;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * Servidor SMTP mínimo em loopback para os testes: recebe uma mensagem; grava o email.properties
 * da pasta de trabalho apontando para ele.
 */
public class SmtpTeste implements AutoCloseable {

    /**
     * Port 0 lets the system choose a free port; the backlog of 1 fits the single expected client.
     */
    private final ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    /**
     * Runs recebe once; its result or exception reaches mensagem through get.
     */
    private final FutureTask<String> recebida = new FutureTask<>(this::recebe);

    public SmtpTeste() throws IOException {
        // The file is written before the thread starts, so a send made after construction already
        // sees the right port.
        Files.writeString(Path.of(System.getProperty("user.dir"), "email.properties"),
                "smtp.host=127.0.0.1\nsmtp.porta=" + servidor.getLocalPort() + "\nremetente=biotetronic@localhost\n");
        // accept gives up after 30 seconds, so a client that never connects ends the task with an
        // exception instead of hanging.
        servidor.setSoTimeout(30000);
        new Thread(recebida).start();
    }

    private String recebe() throws IOException {
        try (Socket s = servidor.accept()) {
            s.setSoTimeout(30000);
            // ISO-8859-1 maps each byte to one char and back, so the message bytes survive the
            // trip through text.
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
            Writer out = new OutputStreamWriter(s.getOutputStream(), ISO_8859_1);
            StringBuilder dados = new StringBuilder();
            // SMTP clients wait for this greeting before sending their first command.
            responde(out, "220 teste");
            for (String linha; (linha = in.readLine()) != null;) {
                if (linha.toUpperCase().startsWith("DATA")) {
                    responde(out, "354 termine com .");
                    // Body lines are read up to a lone dot; a leading dot is removed to undo
                    // dot-stuffing, and CRLF is added back because readLine strips it.
                    while (!(linha = in.readLine()).equals(".")) {
                        dados.append(linha.startsWith(".") ? linha.substring(1) : linha).append("\r\n");
                    }
                } else if (linha.toUpperCase().startsWith("QUIT")) {
                    responde(out, "221 tchau");
                    break;
                }
                // Every command other than QUIT, including the end of DATA, gets 250, which is
                // enough for the client to proceed.
                responde(out, "250 ok");
            }
            return dados.toString();
        }
    }

    private static void responde(Writer out, String linha) throws IOException {
        out.write(linha + "\r\n");
        out.flush();
    }

    public MimeMessage mensagem() throws Exception {
        // Waits at most 30 seconds for the message; a null Session is enough to parse it.
        return new MimeMessage(null, new ByteArrayInputStream(recebida.get(30, TimeUnit.SECONDS).getBytes(ISO_8859_1)));
    }

    public static Part anexo(MimeMessage m) throws Exception {
        Multipart partes = (Multipart) m.getContent();
        for (int i = 0; i < partes.getCount(); i++) {
            // The first part whose disposition is attachment is returned; a part with no
            // disposition does not match.
            if (Part.ATTACHMENT.equalsIgnoreCase(partes.getBodyPart(i).getDisposition())) {
                return partes.getBodyPart(i);
            }
        }
        throw new AssertionError("mensagem sem anexo");
    }

    /** Os bytes do anexo (readAllBytes do BASE64DecoderStream do javax.mail 1.5.6 para em 8192). */
    public static byte[] conteudo(Part anexo) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        anexo.getInputStream().transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() throws IOException {
        servidor.close();
    }
}
