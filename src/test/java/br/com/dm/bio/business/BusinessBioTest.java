/*
 * Covers the save, lookup, update and delete methods of BusinessBio against the real SQLite
 * database that App.criaBD creates in the working directory, using one singleton for the whole
 * class. Because the database persists between runs, names get nanoTime suffixes and assertions
 * filter by code or full name. Evaluators, evaluatees, evaluations and the evaluator–evaluatee
 * link are each saved and read back, and most are changed and removed; the IMC test inserts its
 * own table row over JDBC.
 */
package br.com.dm.bio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.dm.bio.App;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;
import br.com.dm.bio.pojo.AvaliadorAvaliado;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class BusinessBioTest {

    /**
     * Set once in criaBanco; imcPorSexoEIdade checks that getInstance keeps returning this same
     * object.
     */
    private static BusinessBio bio;

    @BeforeClass
    public static void criaBanco() throws Exception {
        new App().criaBD();
        bio = BusinessBio.getInstance();
    }

    /**
     * Saves an evaluatee under evaluator 1 and stores the returned value as its code, so later
     * saves of this object update it rather than insert.
     */
    static Avaliado novoAvaliado(String nome) {
        Avaliado avaliado = new Avaliado();
        avaliado.setNome(nome);
        avaliado.setEmail("avaliado@localhost");
        avaliado.setSexo("F");
        avaliado.setDataExame("10/12/2026");
        avaliado.setCodigo(bio.insertOrUpdateAvaliado(avaliado, 1));
        return avaliado;
    }

    @Test
    public void avaliadoSalvoEncontradoAlteradoERemovido() {
        String nome = "Zuleica" + System.nanoTime();
        Avaliado avaliado = novoAvaliado(nome);
        // getAvaliados matches a name fragment, so rows from other runs may appear; filtering by
        // code picks this one.
        assertEquals(nome, bio.getAvaliados("Zuleica").stream().filter(a -> a.getCodigo().equals(avaliado.getCodigo())).findFirst().get().getNome());
        avaliado.setNome(nome + "B");
        // With a code already set, the save is an update and the test expects 1 back rather than
        // the code.
        assertEquals(Integer.valueOf(1), bio.insertOrUpdateAvaliado(avaliado, 1));
        assertEquals(1, bio.getAvaliados(nome + "B").size());
        assertTrue(bio.deleteAvaliado(avaliado));
        // Searching the old name also matches the renamed nome+"B", so an empty result shows the
        // row is gone.
        assertTrue(bio.getAvaliados(nome).isEmpty());
    }

    @Test
    public void avaliadorSalvoEncontradoPeloPrefixoEAlterado() {
        String nome = "Avaliador" + System.nanoTime();
        Avaliador avaliador = new Avaliador();
        avaliador.setNome(nome);
        avaliador.setNomeConselho("CRN");
        assertEquals(Integer.valueOf(1), bio.insertOrUpdateAvaliador(avaliador));
        // The first twelve characters are "Avaliador" plus three digits, so the lookup exercises
        // prefix matching; the exact name then picks this row.
        Avaliador salvo = bio.getAvaliadores(nome.substring(0, 12)).stream().filter(a -> a.getNome().equals(nome)).findFirst().get();
        assertEquals("CRN", salvo.getNomeConselho());
        salvo.setAssinatura("Dra. Teste");
        // salvo carries the code read back, so this save updates the existing row.
        bio.insertOrUpdateAvaliador(salvo);
        assertEquals("Dra. Teste", bio.getAvaliadores(nome).get(0).getAssinatura());
        salvo.setNumeroConselho("54321");
        // updateAvaliador is expected to return 1, and the next checks show the code stayed the
        // same while the council number changed.
        assertEquals(Integer.valueOf(1), bio.updateAvaliador(salvo));
        assertEquals(salvo.getCodigo(), bio.getAvaliadores(nome).get(0).getCodigo());
        assertEquals("54321", bio.getAvaliadores(nome).get(0).getNumeroConselho());
        assertTrue(bio.deleteAvaliador(salvo));
        assertTrue(bio.getAvaliadores(nome).isEmpty());
    }

    @Test
    public void avaliacaoSalvaEncontradaAlteradaERemovida() {
        Avaliado avaliado = novoAvaliado("Avaliacao" + System.nanoTime());
        Avaliacao avaliacao = new Avaliacao();
        avaliacao.setData(Date.valueOf("2026-12-01"));
        avaliacao.setHora(Date.valueOf("2026-12-01"));
        avaliacao.setSexo("F");
        avaliacao.setPeso(61.5f);
        avaliacao.setNivel("Ativo");
        avaliacao.setAnguloFase(6.86);
        // The returned value becomes the code, so the later save with a new weight updates this
        // evaluation.
        avaliacao.setCodigo(bio.insertOrUpdateAvaliacao(avaliacao, avaliado.getCodigo()));
        Avaliacao segunda = new Avaliacao();
        segunda.setData(Date.valueOf("2026-12-08"));
        segunda.setCodigo(bio.insertOrUpdateAvaliacao(segunda, avaliado.getCodigo()));

        List<Avaliacao> lidas = bio.getAvaliacoesDoAvaliado(avaliado.getCodigo());
        // The list comes newest first: the later-dated second evaluation is at index 0 and the
        // first at index 1.
        assertEquals(segunda.getCodigo(), lidas.get(0).getCodigo());
        assertEquals(Date.valueOf("2026-12-01"), lidas.get(1).getData());
        // A delta of 0 requires the float and double values to round-trip through SQLite
        // unchanged.
        assertEquals(61.5f, lidas.get(1).getPeso(), 0);
        assertEquals(6.86, lidas.get(1).getAnguloFase(), 0);

        avaliacao.setPeso(60f);
        assertEquals(Integer.valueOf(1), bio.insertOrUpdateAvaliacao(avaliacao, avaliado.getCodigo()));
        assertEquals(60f, bio.getAvaliacoesDoAvaliado(avaliado.getCodigo()).get(1).getPeso(), 0);
        // Deleting the second evaluation must leave only the first, which shows delete targets a
        // single code.
        bio.deleteAvaliacao(segunda);
        assertEquals(1, bio.getAvaliacoesDoAvaliado(avaliado.getCodigo()).size());
    }

    @Test
    public void vinculoEntreAvaliadorEAvaliadoEncontradoNosDoisSentidos() {
        Avaliado avaliado = novoAvaliado("Vinculo" + System.nanoTime());
        String nome = "Vinculador" + System.nanoTime();
        Avaliador avaliador = new Avaliador();
        avaliador.setNome(nome);
        bio.insertOrUpdateAvaliador(avaliador);
        Integer codigoAvaliador = bio.getAvaliadores(nome).get(0).getCodigo();
        AvaliadorAvaliado vinculo = new AvaliadorAvaliado();
        vinculo.setCodigoAvaliado(avaliado.getCodigo());
        vinculo.setCodigoAvaliador(codigoAvaliador);
        bio.insertOrUpdateAvaliadorAvaliado(vinculo);
        // Saved twice; the one-row count below shows a repeated link is not duplicated.
        bio.insertOrUpdateAvaliadorAvaliado(vinculo);

        AvaliadorAvaliado busca = new AvaliadorAvaliado();
        busca.setCodigoAvaliador(codigoAvaliador);
        List<AvaliadorAvaliado> achados = bio.getAvaliadorAvaliado(busca);
        assertEquals(1, achados.size());
        assertEquals(avaliado.getCodigo(), achados.get(0).getCodigoAvaliado());
        // With both codes set, the search narrows to the exact pair.
        busca.setCodigoAvaliado(avaliado.getCodigo());
        assertEquals(1, bio.getAvaliadorAvaliado(busca).size());
        assertEquals(avaliado.getNome(), bio.getAvaliadosDOAvaliador(codigoAvaliador).get(0).getNome());
        assertEquals(nome, bio.getAvaliadoresDOAvaliado(avaliado.getCodigo()).get(0).getNome());
    }

    @Test
    public void imcPorSexoEIdade() throws Exception {
        assertSame(bio, BusinessBio.getInstance()); // o relatório busca o IMC pela mesma conexão
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + System.getProperty("user.dir") + "/db/bio.db")) {
            // The insert runs on a separate connection that is closed before the lookup; CODIGO
            // NULL lets SQLite assign the key, and the unusual months value keeps other rows out
            // of the lookup.
            conn.createStatement().executeUpdate("INSERT INTO IMC (CODIGO, SEXO, MESES, IMC1, IMC2, IMC3) VALUES (NULL, 'M', 777, 14.5, 18.2, 20.1)");
        }
        assertEquals(18.2, bio.getImcBySexoIdade("M", 777).getImc2(), 0);
        // There is no row for sex F at that age, so the lookup is expected to return null instead
        // of throwing.
        assertNull(bio.getImcBySexoIdade("F", 777));
    }
}
