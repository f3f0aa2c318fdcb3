/*
 * Calls criaBD on a new App, copies the evaluator and then the avaliados through the shared
 * BackupDB instance, and only then calls app.call. An exception skips the remaining steps and is
 * only logged.
 */
package br.com.dm.bio;

import br.com.dm.bio.gui.BioTetronicSanny;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * Executa o start da modalidade grafica do DM_Bio
 * 
 */
public class BioMain {

    public static void main(String[] args) {
        try {
            App app = new App();
            app.criaBD();
            BackupDB.getInstance().bkpAvaliador();
            BackupDB.getInstance().bkpAvaliados();
            app.call();
        } catch (Exception e) {
            Logger.getLogger(BioTetronicSanny.class.getName()).log(Level.SEVERE, null, e);
        }

    }
}
