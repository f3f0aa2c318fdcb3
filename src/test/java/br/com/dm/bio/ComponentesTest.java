/*
 * Groups small checks of standalone pieces: a sorting helper, a filtering text field, the bundle
 * keys named in the main sources, the bundled MP3 sounds and the support-page panel. Two tests
 * read the project tree through the "projeto" system property. The support test copies its HTML
 * under suporte/ in the working directory before building the panel.
 */
package br.com.dm.bio;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.junit.Test;

import br.com.dm.bio.gui.BioTetronicSannyTest;
import br.com.dm.bio.gui.FindNumbers;
import br.com.dm.bio.gui.SimpleWebBrowserExample;
import javazoom.jl.player.NullAudioDevice;
import javazoom.jl.player.advanced.AdvancedPlayer;

public class ComponentesTest {

    /**
     * Root of the project tree; if the property is unset, getProperty returns null and the File
     * constructor throws, so the class fails before any test runs.
     */
    private static final File PROJETO = new File(System.getProperty("projeto"));

    @Test
    public void findNumbersOrdena() {
        // The input is wrapped in an ArrayList so the helper receives a mutable list; the expected
        // result is the same numbers ascending, e.g. 5,3,1,2 gives 1,2,3,5.
        assertEquals(Arrays.asList(1, 2, 3, 5), FindNumbers.nowCompute(new ArrayList<>(Arrays.asList(5, 3, 1, 2))));
    }

    @Test
    public void alphaTextFieldDescartaCaracteresDoConjuntoECtrlAlt() {
        AlphaTextField campo = new AlphaTextField(AlphaTextField.ONLYCHARS);
        // Records which typed keys still reach listeners after the field's own handling, so a
        // discarded key shows up as missing.
        StringBuilder vistos = new StringBuilder();
        campo.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                vistos.append(e.getKeyChar());
            }
        });
        char[] teclas = {'a', '1', 'b', 'c'};
        // Pairs with teclas by index: the digit has no modifier, 'b' carries Ctrl and 'c' Alt, so
        // only 'a' should pass both the character filter and the modifier filter.
        int[] mods = {0, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.ALT_DOWN_MASK};
        for (int i = 0; i < teclas.length; i++) {
            // processKeyEvent is called directly, without a shown window or the event queue, so
            // the filtering runs synchronously on this thread.
            campo.processKeyEvent(new KeyEvent(campo, KeyEvent.KEY_TYPED, 0, mods[i], KeyEvent.VK_UNDEFINED, teclas[i]));
        }
        assertEquals("a", vistos.toString());
        assertEquals("a", campo.getText());
    }

    @Test
    public void chavesBioUsadasExistem() throws Exception {
        ResourceBundle bio = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio");
        // Matches only literal keys beginning with "bio." passed straight to getString; keys built
        // at runtime or held in variables are not seen.
        Pattern p = Pattern.compile("getString\\(\"(bio\\.[^\"]+)\"\\)");
        int chaves = 0;
        try (Stream<Path> fontes = Files.walk(new File(PROJETO, "src/main/java").toPath())) {
            // Casting the method reference to Iterable lets the stream drive a plain for loop, so
            // the IOException from readString can propagate.
            for (Path f : (Iterable<Path>) fontes.filter(Files::isRegularFile)::iterator) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) {
                    // getString throws MissingResourceException for an absent key, so this line
                    // catches both missing and empty values; the key is the failure message.
                    assertFalse(m.group(1), bio.getString(m.group(1)).isEmpty());
                    chaves++;
                }
            }
        }
        // Requiring at least eight matches guards against a wrong source path or regex silently
        // finding nothing.
        assertTrue(chaves >= 8);
    }

    @Test
    public void sonsDecodificam() throws Exception {
        for (String som : new String[] {"connect_bio.mp3", "bipMonitor4.mp3", "erro_entrada_manual.mp3", "final2.mp3"}) {
            // play(1) decodes a single frame into a device that discards output and returns true
            // only if a frame was decoded.
            assertTrue(som, new AdvancedPlayer(getClass().getResourceAsStream("/br/com/dm/bio/sound/" + som),
                    new NullAudioDevice()).play(1));
        }
    }

    @Test
    public void paginaDeSuporteVaiParaOPainel() throws Exception {
        Path destino = new File(System.getProperty("user.dir"), "suporte").toPath();
        Files.createDirectories(destino);
        Files.copy(new File(PROJETO, "suporte/suporte_biotetronic.html").toPath(),
                destino.resolve("suporte_biotetronic.html"), StandardCopyOption.REPLACE_EXISTING);
        JPanel painel = new JPanel(new BorderLayout());
        // The constructor-named method fills the given panel; the editor pane is then found by
        // walking the panel's tree.
        new SimpleWebBrowserExample().SimpleWebBrowserExample(painel);
        JEditorPane pagina = BioTetronicSannyTest.procura(painel, JEditorPane.class, new ArrayList<>()).get(0);
        // a página carrega em outra thread: o texto é lido sob o bloqueio de leitura do documento
        String[] texto = {""};
        // Polls every 100 ms for up to five seconds until the loaded text contains the expected
        // word.
        long fim = System.currentTimeMillis() + 5000;
        while (!texto[0].contains("Suporte") && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
            pagina.getDocument().render(() -> texto[0] = pagina.getText());
        }
        assertTrue(texto[0].contains("Suporte"));
    }
}
