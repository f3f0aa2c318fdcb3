/*
 * Checks the backup path end to end. App.criaBD must leave both SQLite files and the reports
 * folder in the working directory. Rows written through BusinessBio into bio.db are then copied by
 * BackupDB into bio_bk.db. Direct JDBC writes set up a stale evaluator row and a rejecting trigger
 * in the backup, so bkpAvaliador must overwrite the old name and bkpAvaliados must keep copying
 * after one evaluatee is refused.
 */
package br.com.dm.bio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dm.bio.business.BusinessBio;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class BackupDBTest {

    /**
     * Both databases live under db/ in the working directory; the trailing slash lets a file name
     * be appended straight onto the JDBC URL.
     */
    private static final String DB = System.getProperty("user.dir") + "/db/";

    @Test
    public void inicioCriaOsBancosECopiaAvaliadorAvaliadosEAvaliacoesParaOBackup() throws Exception {
        new App().criaBD();
        assertTrue(new File(DB, "bio.db").isFile() && new File(DB, "bio_bk.db").isFile());
        assertTrue(new File(System.getProperty("user.dir"), "reports").isDirectory());

        // The nanoTime suffix keeps the name unique across runs against the same persistent
        // databases, so the final join by NOME finds only this run's row.
        String nome = "Backup" + System.nanoTime();
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + DB + "bio.db");
                Connection bk = DriverManager.getConnection("jdbc:sqlite:" + DB + "bio_bk.db")) {
            conn.createStatement().executeUpdate("INSERT OR REPLACE INTO avaliador (CODIGO, NOME) VALUES (1, '" + nome + "')");
            // The backup starts with a different name for code 1, so the later check proves
            // bkpAvaliador replaced that row rather than leaving it.
            bk.createStatement().executeUpdate("INSERT OR REPLACE INTO avaliador (CODIGO, NOME) VALUES (1, 'antigo')");
            BusinessBio bio = BusinessBio.getInstance();
            // a cópia de um avaliado que o backup recusa não impede a dos seguintes
            bk.createStatement().executeUpdate("CREATE TRIGGER IF NOT EXISTS recusa BEFORE INSERT ON avaliado"
                    + " WHEN NEW.NOME = 'Recusado' BEGIN SELECT RAISE(ABORT, 'recusado'); END");
            Avaliado recusado = new Avaliado();
            recusado.setNome("Recusado");
            bio.insertOrUpdateAvaliado(recusado, 1);
            Avaliado avaliado = new Avaliado();
            avaliado.setNome(nome);
            // The returned code links the evaluation below to this evaluatee; the refused
            // evaluatee was saved first, so a copy that stopped at the first failure would miss
            // this row.
            Integer codigo = bio.insertOrUpdateAvaliado(avaliado, 1);
            Avaliacao avaliacao = new Avaliacao();
            avaliacao.setData(Date.valueOf("2026-12-02"));
            avaliacao.setPeso(70.5f);
            bio.insertOrUpdateAvaliacao(avaliacao, codigo);

            BackupDB.getInstance().bkpAvaliador();
            BackupDB.getInstance().bkpAvaliados();

            ResultSet rs = bk.createStatement().executeQuery("SELECT NOME FROM avaliador WHERE CODIGO = 1");
            assertEquals(nome, rs.getString(1));
            rs = bk.createStatement().executeQuery("SELECT a.PESO, a.DATA FROM avaliado p JOIN avaliacao a"
                    + " ON a.avaliado_CODIGO = p.CODIGO WHERE p.NOME = '" + nome + "'");
            assertTrue(rs.next());
            // An exact comparison works because 70.5 is representable in binary, so widening the
            // stored float to double loses nothing.
            assertEquals(70.5, rs.getDouble(1), 0);
            assertEquals(Date.valueOf("2026-12-02"), rs.getDate(2));
        }
    }
}
