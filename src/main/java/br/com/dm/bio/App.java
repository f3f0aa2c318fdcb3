/*
 * Sets up the process's current directory as the working folder and then starts the interface.
 * criaBD applies one bundled script to two database files in the db folder. call shows the window
 * on the Swing event thread before the updater thread starts.
 */
package br.com.dm.bio;

import br.com.dm.bio.gui.BioTetronicSanny;
import br.com.dm.bio.gui.BioUpdater;

import java.awt.EventQueue;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Prepara a pasta de trabalho (bancos e relatórios) e abre a janela principal.
 */
public class App {

    private final String URL = System.getProperty("user.dir");

    public void criaBD() {
        new File(URL, "db").mkdirs();
        new File(URL, "reports").mkdirs();
        try (InputStream in = App.class.getResourceAsStream("/br/com/dm/bio/resources/bio.sql")) {
            String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String banco : new String[]{"bio.db", "bio_bk.db"}) {
                try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + URL + "/db/" + banco);
                        Statement stmt = conn.createStatement()) {
                    // The script is cut at every semicolon, so no semicolon may sit inside a
                    // statement or literal. Blank pieces, such as the text after the last
                    // semicolon, are skipped.
                    for (String sql : schema.split(";")) {
                        if (!sql.isBlank()) {
                            stmt.executeUpdate(sql);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A failure here is only logged, never rethrown; this includes a missing script, where
            // in is null and readAllBytes fails.
            Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void call() throws Exception {
        // invokeAndWait blocks until the window is built and shown, so the updater starts only
        // after it exists.
        EventQueue.invokeAndWait(() -> new BioTetronicSanny().setVisible(true));
        new Thread(new BioUpdater()).start();
    }
}
