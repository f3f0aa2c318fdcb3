/*
 * Runs BioUpdater against a local HTTP server that serves a directory listing of update folders,
 * and checks whether an update is offered. serve builds the listing from the given versions,
 * starts the server and points the JVM's HTTP proxy at it, so HTTP requests that honour those
 * proxy settings reach it. It also resets the static version label and update flag on
 * BioTetronicSanny. Each test then runs the updater on its own thread. para undoes the proxy
 * settings and stops the server.
 */
package br.com.dm.bio.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.swing.JDialog;
import javax.swing.JLabel;
import org.junit.After;
import org.junit.Test;

public class BioUpdaterTest {

    private HttpServer servidor;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile boolean consultado;

    /** Serve a listagem de pastas com as versões dadas e aponta o proxy HTTP da JVM para ela. */
    private void serve(String... versoes) throws Exception {
        // A parent-directory row comes first, then one row per version; for example "1.0.5"
        // becomes a link to "update1.0.5@/".
        StringBuilder sb = new StringBuilder("<html><body><table>\n"
                + "<tr><td><img alt=\"[PARENTDIR]\"></td><td><a href=\"/updates/\">Parent Directory</a></td></tr>\n");
        for (String v : versoes) {
            sb.append("<tr><td><img alt=\"[DIR]\"></td><td><a href=\"update").append(v).append("@/\">update")
                    .append(v).append("@/</a></td></tr>\n");
        }
        byte[] corpo = sb.append("</table></body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS choose a free port, which is read back when the proxy port is set.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", t -> {
            // Each request overwrites the flag, so it reflects only the most recent request.
            consultado = t.getRequestURI().toString().endsWith("/updates/SannyAF");
            // Every path gets the same listing body with a fixed length.
            t.sendResponseHeaders(200, corpo.length);
            t.getResponseBody().write(corpo);
            t.close();
        });
        servidor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
        // The installed version 1.0.0 is what the listed versions are measured against; resetting
        // the flag keeps one test from leaking into the next.
        BioTetronicSanny.lbVersao = new JLabel("1.0.0");
        BioTetronicSanny.tematualizacao = false;
    }

    @After
    public void para() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        servidor.stop(0);
    }

    @Test
    public void versaoNovaPerguntaSeAtualiza() throws Exception {
        // 1.0.5 is newer than 1.0.0, so an offer is expected even though 0.9.0 is listed too.
        serve("0.9.0", "1.0.5");
        Thread t = new Thread(new BioUpdater());
        t.start();
        JDialog pergunta = null;
        // Polls up to 200 times at 50 ms, about 10 s, for a visible JDialog.
        for (int i = 0; i < 200 && pergunta == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    pergunta = (JDialog) w;
                }
            }
        }
        assertTrue(BioTetronicSanny.tematualizacao);
        assertTrue(pergunta != null);
        pergunta.dispose(); // fecha sem responder "Sim"
        // Closing the dialog should let the updater finish, and the join waits at most 10 s.
        t.join(10000);
        assertFalse(t.isAlive());
    }

    @Test
    public void versaoIgualOuAntigaNaoPergunta() throws Exception {
        // No listed version exceeds 1.0.0, so the thread must end without showing a dialog.
        serve("1.0.0", "0.9.0");
        Thread t = new Thread(new BioUpdater());
        t.start();
        t.join(10000);
        assertFalse(t.isAlive());
        // Confirms the listing was actually requested, so a passing check is not just a skipped
        // lookup.
        assertTrue(consultado);
        assertFalse(BioTetronicSanny.tematualizacao);
    }
}
