/*
 * Exercises DetectBio and DetectBioJSSC against the static Swing fields of BioTetronicSanny, which
 * get fresh instances before each test. Decoding tests feed status lines straight into decodeDados
 * and read the text fields back. Device tests start a Python script or raw pseudo-terminals linked
 * under /dev, run the detectors, and poll the labels and button. Tear-down kills every started
 * process and removes its links; the open-port and thread checks use /proc/self/fd and the JVM's
 * stack traces.
 */
package br.com.dm.bio;

import static br.com.dm.bio.gui.BioTetronicSanny.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import br.com.dm.bio.gui.BioTetronicSanny;

/** DetectBio sobre os campos estáticos da janela; o aparelho é o stand-in stubs/bioanalyser.py. */
public class DetectBioTest {

    /**
     * Each line carries R, XC, Z and AF as six-digit integers; the expected field text shows R, XC
     * and Z in tenths and AF in hundredths, e.g. R=005000 gives 500.0 and AF=000811 gives 8.11.
     */
    private static final String L1 = "R=005000XC=000600Z=005036AF=000811$";
    private static final String L2 = "R=005100XC=000620Z=005138AF=000695$";
    /**
     * Differs from L1 and L2 in every value, so a median can be told apart from a mean or from the
     * last reading.
     */
    private static final String L3 = "R=004000XC=000700Z=004000AF=000900$";
    /**
     * Process started by liga; null when the test uses no device.
     */
    private Process aparelho;
    private final List<Process> falsas = new ArrayList<>();
    private final List<String> links = new ArrayList<>();

    @Before
    public void janela() throws Exception {
        // Every public JComponent field of the window gets a new instance from its no-argument
        // constructor, so tests share no text or enabled state; set(null, …) works only because
        // the fields are static.
        for (Field f : BioTetronicSanny.class.getFields()) {
            if (JComponent.class.isAssignableFrom(f.getType())) {
                f.set(null, f.getType().getDeclaredConstructor().newInstance());
            }
        }
        // Four placeholder tabs let index 3 be selected, the index the real window titles "Teste".
        for (int i = 0; i < 4; i++) {
            jTabbedPane1.addTab("aba" + i, new JPanel());
        }
        jTabbedPane1.setSelectedIndex(3);
        btIniciarTeste.setEnabled(false);
        // leituras, lendo and portaBio are static detector state that would otherwise carry over
        // from an earlier test.
        leituras = 0;
        lendo = false;
        portaBio = null;
    }

    @After
    public void desliga() throws Exception {
        // destroy is followed by waitFor, so the next test doesn't start while the old process
        // still holds its pty or link.
        if (aparelho != null) {
            aparelho.destroy();
            aparelho.waitFor();
        }
        for (Process p : falsas) {
            p.destroy();
            p.waitFor();
        }
        for (String link : links) {
            Files.deleteIfExists(Path.of(link));
        }
    }

    /**
     * Joins the field texts with spaces after turning decimal commas into points, so the expected
     * strings hold under locales that format 500,0.
     */
    private static String texto(JTextField... campos) {
        StringBuilder sb = new StringBuilder();
        for (JTextField c : campos) {
            sb.append(' ').append(c.getText().replace(',', '.'));
        }
        return sb.toString().trim();
    }

    private static String le(String... linhas) {
        // Each call builds a new detector, but the reading count lives in static fields that
        // janela resets, so each test calls le once.
        DetectBio bio = new DetectBio(true, null);
        for (String linha : linhas) {
            bio.decodeDados(linha);
        }
        return texto(tfResistencia, tfReactancia, tfImpedancia, tfAnguloFase);
    }

    @Test
    public void umaLeituraDaOValorLido() {
        // One reading fills the result fields with that reading and also fills the first of the
        // three per-reading rows.
        assertEquals("500.0 60.0 503.6 8.11", le(L1));
        assertEquals("500.0 60.0 503.6 8.11", texto(r1, xc1, z1, af1));
    }

    @Test
    public void duasLeiturasDaoAMedia() {
        // Two readings give the mean of each value: R (5000+5100)/2 = 5050 shows as 505.0 and AF
        // (811+695)/2 = 753 as 7.53, while the second row keeps L2 unchanged.
        assertEquals("505.0 61.0 508.7 7.53", le(L1, L2));
        assertEquals("510.0 62.0 513.8 6.95", texto(r2, xc2, z2, af2));
    }

    @Test
    public void tresLeiturasDaoAMediana() {
        // With three readings each value is the median on its own: R of 500.0, 510.0, 400.0 gives
        // 500.0 while XC of 60, 62, 70 gives 62.0, so the result mixes readings; the button stays
        // disabled afterwards.
        assertEquals("500.0 62.0 503.6 8.11", le(L1, L2, L3));
        assertEquals("400.0 70.0 400.0 9.00", texto(r3, xc3, z3, af3));
        assertFalse(btIniciarTeste.isEnabled());
    }

    @Test
    public void linhaSemAlgumMarcadorNaoMudaNada() {
        // The first extra line lacks R and XC and the second lacks Z and AF, so neither counts as
        // a reading and the result still equals L1 alone.
        assertEquals("500.0 60.0 503.6 8.11", le(L1, "Z=005036AF=000686XX=000000000000000$",
                "R=005000XC=000600YY=005036XX=000686$"));
        assertEquals(1, leituras);
        assertEquals("", texto(r2));
    }

    /** As portas em /dev e o stand-in do aparelho pedem root e o python3 do Debian. */
    private static void precisaDeRootEPython() {
        // Assume skips the test, rather than failing it, when either requirement is absent.
        Assume.assumeTrue(new File("/usr/bin/python3").canExecute() && "root".equals(System.getProperty("user.name")));
    }

    private void liga(String... args) throws Exception {
        precisaDeRootEPython();
        // The script's output goes to this file in the working directory; readiness is the text
        // "aparelho em" appearing in it within five seconds.
        File log = new File("bioanalyser.log");
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/python3",
                System.getProperty("projeto") + "/stubs/bioanalyser.py"));
        cmd.addAll(Arrays.asList(args));
        // redirectErrorStream merges stderr into the same log, so script errors are also visible
        // there.
        aparelho = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        espera(() -> log.exists() && new String(readAll(log)).contains("aparelho em"), 5000);
    }

    /** Uma porta que não é o aparelho: pty ligada em link que responde a cada byte com resposta (vazia: muda). */
    private void falsa(String link, String resposta) throws Exception {
        precisaDeRootEPython();
        // A link left over from an earlier run would make os.symlink fail.
        Files.deleteIfExists(Path.of(link));
        // The child sets the slave side to raw mode so bytes pass unchanged, and prints its line
        // only after the symlink exists.
        Process p = new ProcessBuilder("/usr/bin/python3", "-c", "import os,pty,sys,tty\n"
                + "m,s=pty.openpty();tty.setraw(s);os.symlink(os.ttyname(s),sys.argv[1]);print(1,flush=True)\n"
                + "while os.read(m,1):os.write(m,sys.argv[2].encode())", link, resposta).start();
        falsas.add(p);
        links.add(link);
        // Blocks until that first output byte, so the link is in place before the detector runs.
        p.getInputStream().read();
    }

    /** As portas dadas que este processo ainda tem abertas. */
    private static List<String> abertas(String... portas) throws IOException {
        List<String> alvos = new ArrayList<>();
        for (String porta : portas) {
            // Canonical paths resolve the symlinks to the pty devices, which is what the
            // /proc/self/fd links point to.
            alvos.add(new File(porta).getCanonicalPath());
        }
        List<String> abertas = new ArrayList<>();
        // Each entry in /proc/self/fd is a symlink to a file this JVM has open, so this check
        // works only on Linux.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
            for (Path fd : fds) {
                String alvo = readLink(fd);
                if (alvos.contains(alvo)) {
                    abertas.add(alvo);
                }
            }
        }
        return abertas;
    }

    private static String readLink(Path fd) {
        // A descriptor can close while the directory is being listed; an unreadable link yields an
        // empty string, which matches no target.
        try {
            return Files.readSymbolicLink(fd).toString();
        } catch (IOException ex) {
            return "";
        }
    }

    private static boolean algumaThreadLendo() {
        // True when any thread's stack is inside the serial library's native readBytes, meaning a
        // port read is still pending.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream).anyMatch(
                e -> e.getClassName().equals("jssc.SerialNativeInterface") && e.getMethodName().equals("readBytes"));
    }

    private static byte[] readAll(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception ex) {
            // Returning no bytes while the log doesn't exist yet lets espera keep polling instead
            // of failing.
            return new byte[0];
        }
    }

    private static void espera(BooleanSupplier condicao, long millis) throws InterruptedException {
        long fim = System.currentTimeMillis() + millis;
        // Polls every 100 ms until the condition holds or time runs out; the final assert
        // re-checks it, so a timeout fails the test.
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            Thread.sleep(100);
        }
        assertTrue(condicao.getAsBoolean());
    }

    /** run() acha o aparelho, 'O' habilita o botão e sendReadCommand() traz uma leitura. */
    @Test
    public void aparelhoConectaELe() throws Exception {
        // The script is told which reading to return; the expected AF 6.86 comes from 686 read as
        // hundredths.
        liga("--leitura", "5000,600,5036,686");
        DetectBio bio = new DetectBio(true, null);
        // run is called on this thread, so the search has finished before the label is checked;
        // the enabled button is awaited separately because it changes later.
        bio.run();
        assertEquals(STATUS_DEVICE_ON, lbStatusBio.getText());
        espera(btIniciarTeste::isEnabled, 5000);
        bio.sendReadCommand();
        espera(() -> !r1.getText().isEmpty(), 5000);
        assertEquals("500.0 60.0 503.6 6.86", texto(r1, xc1, z1, af1));
    }

    @Test
    public void semRespostaMostraErroDosEletrodos() throws Exception {
        // Started with no reading, so the read command gets no answer.
        liga();
        DetectBio bio = new DetectBio(true, null);
        bio.run();
        espera(btIniciarTeste::isEnabled, 5000);
        bio.sendReadCommand();
        String erro = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.status.panel.eletrodo.erro");
        // Waits up to twelve seconds for the detector's own wait to expire and show the electrode
        // error; lendo must then be false so a new read can start.
        espera(() -> erro.equals(lbStatusMSG.getText()), 12000);
        assertFalse(lendo);
    }

    /** Sem o aparelho, a busca fecha a porta muda e a que responde outra coisa, e não deixa thread lendo. */
    @Test
    public void portasQueNaoSaoOAparelhoFicamFechadas() throws Exception {
        // One port stays silent and the other answers X to every byte, covering both ways a port
        // can fail to be the device.
        falsa("/dev/ttyUSB7", "");
        falsa("/dev/ttyUSB8", "X");
        new DetectBio(true, null).run();
        // Gives any threads started by run a moment before descriptors and stacks are inspected.
        Thread.sleep(200);
        assertEquals(STATUS_DEVICE_OFF, lbStatusBio.getText());
        // An empty list means none of the given ports is still open in this process.
        assertEquals("[]", abertas("/dev/ttyUSB7", "/dev/ttyUSB8").toString());
        assertFalse(algumaThreadLendo());
    }

    /** DetectBioJSSC acha o aparelho numa porta anterior a uma muda e a uma que responde outra coisa, e fecha todas. */
    @Test
    public void detectBioJSSCAchaOAparelhoEFechaAsPortas() throws Exception {
        liga("--porta", "/dev/ttyACM9");
        falsa("/dev/ttyUSB7", "");
        falsa("/dev/ttyUSB8", "X");
        // The search runs on its own thread, joined with a ten-second limit, so a hung search
        // fails the isAlive check instead of blocking the test.
        Thread busca = new Thread(new DetectBioJSSC(true, null));
        busca.start();
        busca.join(10000);
        assertFalse(busca.isAlive());
        assertEquals(STATUS_DEVICE_ON, lbStatusBio.getText());
        assertEquals("[]", abertas("/dev/ttyACM9", "/dev/ttyUSB7", "/dev/ttyUSB8").toString());
    }
}
