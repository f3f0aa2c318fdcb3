/*
 * Drives the main window through a whole evaluatee flow: filter the list, open the evaluations
 * tab, then delete after confirming the dialog. Data is inserted first through BusinessBio,
 * widgets are found by type by walking the content pane, and events are sent either directly or on
 * the event thread. The test ends by cancelling the window's detector task, read by reflection,
 * after disposing the window.
 */
package br.com.dm.bio.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dm.bio.AlphaTextField;
import br.com.dm.bio.App;
import br.com.dm.bio.business.BusinessBio;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BioTetronicSannyTest {

    /** Os componentes do tipo dado em toda a árvore de pai (também usado pelos outros testes de janelas). */
    public static <T> List<T> procura(Container pai, Class<T> tipo, List<T> achados) {
        // Depth-first: each child is tested, then searched if it is a container, so matches come
        // in tree order and get(0) means the first one in that order.
        for (Component c : pai.getComponents()) {
            if (tipo.isInstance(c)) {
                achados.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                procura((Container) c, tipo, achados);
            }
        }
        return achados;
    }

    @Test
    public void janelaListaFiltraMostraAvaliacoesERemoveAvaliado() throws Exception {
        new App().criaBD();
        BusinessBio bio = BusinessBio.getInstance();
        String nome = "Janela" + System.nanoTime();
        Avaliado avaliado = new Avaliado();
        avaliado.setNome(nome);
        avaliado.setCodigo(bio.insertOrUpdateAvaliado(avaliado, 1));
        Avaliacao avaliacao = new Avaliacao();
        avaliacao.setData(Date.valueOf("2026-12-03"));
        bio.insertOrUpdateAvaliacao(avaliacao, avaliado.getCodigo());

        BioTetronicSanny janela = new BioTetronicSanny();
        // Checks the fourth tab's title and that the device status starts as off.
        assertEquals("Teste", BioTetronicSanny.jTabbedPane1.getTitleAt(3));
        assertEquals(BioTetronicSanny.STATUS_DEVICE_OFF, BioTetronicSanny.lbStatusBio.getText());
        AlphaTextField filtro = procura(janela.getContentPane(), AlphaTextField.class, new ArrayList<>()).get(0);
        filtro.setText(nome);
        // Only KEY_RELEASED is sent, after the text is already set, so the list is refiltered from
        // that text.
        filtro.processKeyEvent(new KeyEvent(filtro, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        List<JList> listas = procura(janela.getContentPane(), JList.class, new ArrayList<>());
        // The unique nanoTime name leaves exactly one match.
        assertEquals(1, listas.get(0).getModel().getSize());
        assertEquals(nome, listas.get(0).getModel().getElementAt(0));

        listas.get(0).setSelectedIndex(0);
        // Switching to tab 1 after selecting the evaluatee fills the second list with that
        // evaluatee's evaluations, shown as day/month/year and time.
        BioTetronicSanny.jTabbedPane1.setSelectedIndex(1);
        assertEquals("03/12/2026 00:00", listas.get(1).getModel().getElementAt(0));

        BioTetronicSanny.jTabbedPane1.setSelectedIndex(0);
        JButton remover = procura(janela.getContentPane(), JButton.class, new ArrayList<>()).stream()
                .filter(b -> "Remover".equals(b.getText())).findFirst().get();
        // The click runs later on the event thread because the confirmation dialog is modal and
        // would block this thread.
        SwingUtilities.invokeLater(remover::doClick);
        JOptionPane pergunta = null;
        // Polls for up to ten seconds for a showing dialog and takes its option pane.
        for (int i = 0; i < 100 && pergunta == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    pergunta = procura((JDialog) w, JOptionPane.class, new ArrayList<>()).get(0);
                }
            }
        }
        // Setting the value closes the modal dialog as if Yes were chosen, so the click handler
        // continues.
        pergunta.setValue(JOptionPane.YES_OPTION);
        // An empty task queued behind the handler returns only after the delete and the list
        // refresh have run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, listas.get(0).getModel().getSize());
        assertTrue(bio.getAvaliados(nome).isEmpty());
        janela.dispose();
        // Reflection reaches the private detectBio field; it must hold a TimerTask or the cast
        // below fails.
        java.lang.reflect.Field detector = BioTetronicSanny.class.getDeclaredField("detectBio");
        detector.setAccessible(true);
        ((java.util.TimerTask) detector.get(janela)).cancel(); // não disputa o aparelho de DetectBioTest
    }
}
