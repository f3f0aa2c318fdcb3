/*
 * Scans the serial ports for a bioimpedance device, keeps the one that answers, and turns its
 * replies into readings shown in the BioTetronicSanny screen. A Timer calls run, which probes
 * ports through detectPorts and connect. Once a port answers "O" it stays open with this object as
 * its listener. serialEvent then sends a read command or gathers a measurement line, which
 * decodeDados parses, blends with earlier readings and writes into the form. The flags lendo and
 * resetando are static fields of BioTetronicSanny shared with the GUI. Nested timer tasks arm a
 * 10-second timeout per reading and play sounds.
 */
package br.com.dm.bio;

import br.com.dm.bio.gui.BioTetronicSanny;
import br.com.dm.bio.gui.FindNumbers;
import br.com.dm.bio.gui.Resources;
import br.com.dm.bio.sound.Mp3PlayerDemo;

import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;
import jssc.SerialPortTimeoutException;

public class DetectBio extends TimerTask implements Resources, SerialPortEventListener {
    private boolean autocheck;
    private boolean serialDetected;
    private boolean bioDetected;
    private boolean firstPass;
    /**
     * Guard that stops run from starting a scan while an earlier one is still inside detectPorts.
     * It is cleared on entry and set again on exit.
     */
    private boolean sinc = false;
    private boolean mantemLigada = false;
    private SerialPort serialPort;
    private Timer timeSerial;
    private Timer timeOut;
    private Timer timerSound;
    /**
     * Holds measurement bytes across RXCHAR events until at least 34 characters have arrived.
     * sendReadCommand clears it at the start of each reading.
     */
    private StringBuffer sb = new StringBuffer();
    private static final String eletrodoErro = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio")
            .getString("bio.status.panel.eletrodo.erro");
    /**
     * Written by the read timer's thread inside connect and read by the probing thread after its
     * sleep, so it is volatile.
     */
    private volatile byte[] retorno;
    /**
     * Delay in milliseconds before TimeoutSerial reports an electrode error for a reading that
     * gets no data.
     */
    private static final int timeOutValue = 10000;
    /**
     * Resistance, reactance and impedance arrive as integer tenths, so they are shown with one
     * decimal place.
     */
    private DecimalFormat df = new DecimalFormat("####.0");

    public DetectBio(boolean autocheck, BioTetronicSanny bioTetronicSanny) {
        this.autocheck = autocheck;
        sinc = true;
        firstPass = true;
    }

    @Override
    public void run() {
        // Skips the scan while a reading is in progress, so probing does not write to the port
        // mid-measurement.
        if (sinc && !BioTetronicSanny.lendo) {
            sinc = false;

            detectPorts();
        }
        sinc = true;
    }

    /**
     * Probes ports only until the device is found. After that each call just looks for
     * BioTetronicSanny.portaBio among the listed ports to confirm it is still attached. The
     * returned list is never filled.
     */
    private List<String> detectPorts() {
        serialDetected = false;
        List<String> result = new ArrayList<>();
        String[] portNames = SerialPortList.getPortNames();
        for (String porta : portNames) {
            // Once bioDetected is true no port is opened again, and serialDetected stays false
            // until the loop reaches the remembered port.
            if (!bioDetected) {
                if (connect(porta)) {
                    serialDetected = true;
                } else {
                    serialDetected = false;
                }
            }
            // firstPass makes sure only one 60-second reset timer exists for the life of this
            // object. It starts at the first successful detection and writes to whichever port the
            // serialPort field holds at that time.
            if (firstPass && serialDetected) {
                //Resetanto o bio a cada 60 segundos
                firstPass = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (serialDetected) {
                                BioTetronicSanny.resetando = true;
                                if (!BioTetronicSanny.lendo) {
                                    System.out.println("+++++++++++++ renova ++++++++++++++++++++");
                                    serialPort.writeBytes("U".getBytes());
                                }
                            }
                        } catch (SerialPortException ex) {
                            Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
                            System.out.println(ex);
                        }
                    }
                }, 0, 60_000);
            }
            // Finding the remembered port name is enough to count the device as present, and the
            // loop stops there.
            if (porta.equalsIgnoreCase(BioTetronicSanny.portaBio)) {
                serialDetected = true;
                break;
            }
        }

        // The green icon and connect sound are applied only on the change from off to on, not on
        // every scan. Cancelling the old sound Timer drops any sound that has not started yet.
        if (serialDetected) {
            if (!BioTetronicSanny.lbStatusBio.getText().equalsIgnoreCase(BioTetronicSanny.STATUS_DEVICE_ON)) {
                BioTetronicSanny.lbStatusBio.setIcon(new ImageIcon(getClass().getResource(
                        "/br/com/dm/bio/resources/images/nav_plain_green_16.png")));
                BioTetronicSanny.lbStatusBio.setText(BioTetronicSanny.STATUS_DEVICE_ON);
                if (timerSound != null) {
                    timerSound.cancel();
                }
                timerSound = new Timer();
                Mp3PlayerDemo mp3PlayerDemo = new Mp3PlayerDemo("connect_bio.mp3");
                timerSound.schedule(mp3PlayerDemo, 0);
            }
        } else {
            BioTetronicSanny.lbStatusBio.setIcon(new ImageIcon(getClass().getResource(
                    "/br/com/dm/bio/resources/images/nav_plain_red_16.png")));
            BioTetronicSanny.lbStatusBio.setText(BioTetronicSanny.STATUS_DEVICE_OFF);
            bioDetected = false;
        }
        return result;
    }

    /**
     * Opens the port at 9600 baud, 8N1, and sends "b" then "U". It treats a single "O" byte as the
     * device's answer. The read runs on its own Timer with a 450 ms limit while this thread sleeps
     * 500 ms, so a silent port cannot block the scan for long. On success the port stays open and
     * this object is added as its listener. Otherwise the finally block closes it. The serialPort
     * field is replaced by each probe, so after a failed scan it refers to the last port tried.
     */
    private boolean connect(String portaSel) {
        serialPort = new SerialPort(portaSel);

        try {
            serialPort.openPort();
            serialPort.setParams(SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            BioTetronicSanny.resetando = true;
            serialPort.writeBytes("b".getBytes());
            serialPort.writeBytes("U".getBytes());
            retorno = null;
            Timer leitura = new Timer();
            leitura.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        retorno = serialPort.readBytes(1, 450);
                    } catch (SerialPortException ex) {
                        Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (SerialPortTimeoutException ex) {
                        // porta sem resposta: fechada abaixo
                    }
                }
            }, 0);
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
            }
            leitura.cancel();
            // A one-byte placeholder that is not "O" stands in for a missing reply, so the
            // comparison below fails and the port is treated as not the device.
            if (retorno == null) {
                retorno = new byte[] { 88 };
                serialPort.closePort();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
            }

            String status = new String(retorno);

            if (status.equals("O")) {
                BioTetronicSanny.resetando = false;
                BioTetronicSanny.portaBio = portaSel; //porta Bio detectada
                bioDetected = true;
                serialPort.addEventListener(this);
            } else {
                bioDetected = false;
            }

        } catch (SerialPortException ex) {
            bioDetected = false;
        } finally {
            if (!bioDetected && serialPort.isOpened()) {
                try {
                    serialPort.closePort();
                } catch (SerialPortException ex) {
                    Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return bioDetected;
    }

    public boolean isAutocheck() {
        return autocheck;
    }

    public void setAutocheck(boolean autocheck) {
        this.autocheck = autocheck;
    }

    private void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            return;
        }
    }

    /**
     * A single byte other than '<' is a control reply. Anything else is part of a measurement
     * line. The 'O' case ends a reset and enables the start button, and the second case makes the
     * device-driven request for a reading.
     */
    public void serialEvent(SerialPortEvent event) {
        switch (event.getEventType()) {
        case SerialPortEvent.RXCHAR:
            if (serialPort != null && serialPort.isOpened()) {
                try {
                    byte[] reads = serialPort.readBytes();
                    if (reads != null) {
                        byte menor = 0x3C; // '<'
                        if (reads.length == 1 && reads[0] != menor) {
                            switch (reads[0]) {
                            case 'O':
                                BioTetronicSanny.resetando = false;
                                BioTetronicSanny.btIniciarTeste.setEnabled(true);
                                break;
                            case 'S':
                                sendReadCommand();
                                break;
                            default:
                                break;
                            }
                        } else {
                            //Cancel timer
                            if (timeOut != null) {
                                timeOut.cancel();
                                BioTetronicSanny.lendo = false;
                            }
                            sb.append(new String(reads));
                            // Once 34 characters are buffered, CR and LF are removed and "$" is
                            // appended. decodeDados uses that "$" as the end of the AF field. The
                            // buffer is then emptied for the next line.
                            if (sb.length() >= 34) { // tamanho mínimo do buffer de leitura
                                String linha = sb.toString();
                                linha = linha.replace("\r", "");
                                linha = linha.replace("\n", "");
                                linha = linha + "$";
                                sb.delete(0, sb.length());
                                // Lines are decoded only while the start button is enabled and tab
                                // index 3 is selected. A line that arrives in any other state is
                                // discarded.
                                if (BioTetronicSanny.btIniciarTeste.isEnabled()
                                        && BioTetronicSanny.jTabbedPane1.getSelectedIndex() == 3) {
                                    decodeDados(linha);
                                }
                            }
                        }
                    }
                } catch (SerialPortException ex) {
                    Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Starts a reading only when none is running, tab index 3 is selected and the start button is
     * enabled. Setting lendo first keeps run and the reset timer away from the port. The buffer is
     * cleared so bytes left over from earlier cannot join the new line. Medidas then arms the
     * timeout and clears the result fields.
     */
    public void sendReadCommand() {
        if (!BioTetronicSanny.lendo && BioTetronicSanny.jTabbedPane1.getSelectedIndex() == 3) {

            try {
                if (!BioTetronicSanny.btIniciarTeste.isEnabled()) {
                    return;
                }
                BioTetronicSanny.lendo = true;
                serialPort.writeByte((byte) 0x53);
                System.out.println("=== START ====");
                sb.delete(0, sb.length());
                if (timeSerial != null) {
                    timeSerial.cancel();
                    timeSerial = null;
                }
                timeSerial = new Timer();
                timeSerial.schedule(new Medidas(), 0);
                if (timerSound != null) {
                    timerSound.cancel();
                    timerSound = null;
                }
                timerSound = new Timer();
                BioTetronicSanny.lbStatusMSG.setText(null);
                Mp3PlayerDemo mp3PlayerDemo = new Mp3PlayerDemo("bipMonitor4.mp3");
                timerSound.schedule(mp3PlayerDemo, 0);
            } catch (SerialPortException ex) {
                Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Setting lendo blocks further scans and reset writes before one final byte is sent to a
     * detected device. The JVM then exits whether or not the write succeeded.
     */
    public void desligaBio() {
        BioTetronicSanny.lendo = true;
        try {
            if (serialPort != null && serialDetected) {
                serialPort.writeByte((byte) 0x44);
            }
        } catch (SerialPortException ex) {
            Logger.getLogger(DetectBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.exit(0);
    }

    /**
     * Runs at the start of each reading. It replaces any earlier timeout with a fresh 10-second
     * TimeoutSerial and blanks the four result fields.
     */
    private class Medidas extends TimerTask {

        @Override
        public void run() {
            if (timeOut != null) {
                timeOut.cancel();
                timeOut = null;
            }
            timeOut = new Timer();
            timeOut.schedule(new TimeoutSerial(), timeOutValue);
            BioTetronicSanny.tfResistencia.setText("");
            BioTetronicSanny.tfReactancia.setText("");
            BioTetronicSanny.tfAnguloFase.setText("");
            BioTetronicSanny.tfImpedancia.setText("");
        }

    }

    /**
     * Fires only if serialEvent did not cancel it first. It shows the electrode error, plays the
     * error sound, restores the cursor and clears lendo so a new reading can start.
     */
    private class TimeoutSerial extends TimerTask {

        @Override
        public void run() {
            BioTetronicSanny.lbStatusMSG.setText(eletrodoErro);
            if (timerSound != null) {
                timerSound.cancel();
                timerSound = null;
            }
            timerSound = new Timer();
            Mp3PlayerDemo mp3PlayerDemo = new Mp3PlayerDemo("erro_entrada_manual.mp3");
            timerSound.schedule(mp3PlayerDemo, 0);
            BioTetronicSanny.jpMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            BioTetronicSanny.lendo = false;
        }

    }

    /**
     * Expects a line with "R=", "XC=", "Z=" and "AF=" in that order and a "$" at the end. Each
     * value between markers must be a plain integer, or parseInt throws. For example "R=5123"
     * gives 5123 and shows as 512.3, and "AF=680" gives 6.80.
     */
    public void decodeDados(String linha) {
        if (linha.length() >= 34 && linha.indexOf("R=") != -1 && linha.indexOf("XC=") != -1
                && linha.indexOf("Z=") != -1 && linha.indexOf("AF=") != -1) {
            String resistencia = linha.substring(linha.indexOf("R=") + 2, linha.indexOf("XC="));
            String reatancia = linha.substring(linha.indexOf("XC=") + 3, linha.indexOf("Z="));
            String impedancia = linha.substring(linha.indexOf("Z=") + 2, linha.indexOf("AF="));
            String anguloFase = linha.substring(linha.indexOf("AF=") + 3, linha.indexOf("$"));

            Integer resitenciaInt = Integer.parseInt(resistencia);
            Integer reatanciaInt = Integer.parseInt(reatancia);
            Integer impedanciaInt = Integer.parseInt(impedancia);
            Integer anguloFaseInt = Integer.parseInt(anguloFase);

            resistencia = df.format(resitenciaInt / 10f);
            reatancia = df.format(reatanciaInt / 10f);
            impedancia = df.format(impedanciaInt / 10f);
            DecimalFormat df2 = new DecimalFormat("#.00");
            anguloFase = df2.format(anguloFaseInt / 100f);

            // leituras counts the readings already stored. With one stored, the new value is
            // averaged with it using integer division: raw 5123 and r1 "510,0", read as 5100, give
            // 5111, shown as 511.1. With two stored, the two earlier values and the new one are
            // passed to FindNumbers.nowCompute, and element 1 of its result is kept.
            switch (BioTetronicSanny.leituras) {
            case 1:
                // Stored texts may use a comma decimal, so commas become dots before parsing.
                // Multiplying by 10 brings the value back to the device's integer tenths. intValue
                // truncates, while the angle uses Math.round.
                Float r1F = Float.parseFloat(BioTetronicSanny.r1.getText().replace(",", ".")) * 10;
                Integer r1Int = r1F.intValue();

                Float xc1F = Float.parseFloat(BioTetronicSanny.xc1.getText().replace(",", ".")) * 10;
                Integer xc1Int = xc1F.intValue();

                Float z1F = Float.parseFloat(BioTetronicSanny.z1.getText().replace(",", ".")) * 10;
                Integer z1Int = z1F.intValue();

                Float af1F = Float.parseFloat(BioTetronicSanny.af1.getText().replace(",", ".")) * 100;
                Integer af1Int = Math.round(af1F);

                resitenciaInt = (resitenciaInt + r1Int) / 2;
                reatanciaInt = (reatanciaInt + xc1Int) / 2;
                impedanciaInt = (impedanciaInt + z1Int) / 2;
                anguloFaseInt = (anguloFaseInt + af1Int) / 2;
                break;
            case 2:
                //FindNumbers
                List<Integer> nums = new ArrayList<>();
                r1F = Float.parseFloat(BioTetronicSanny.r1.getText().replace(",", ".")) * 10;
                r1Int = r1F.intValue();
                nums.add(r1Int);
                Float r2F = Float.parseFloat(BioTetronicSanny.r2.getText().replace(",", ".")) * 10;
                Integer r2Int = r2F.intValue();
                nums.add(r2Int);
                //Resitencia
                nums.add(resitenciaInt);
                nums = FindNumbers.nowCompute(nums);
                resitenciaInt = nums.get(1);

                //XC
                List<Integer> numsX = new ArrayList<>();
                xc1F = Float.parseFloat(BioTetronicSanny.xc1.getText().replace(",", ".")) * 10;
                xc1Int = xc1F.intValue();
                numsX.add(xc1Int);
                Float xc2F = Float.parseFloat(BioTetronicSanny.xc2.getText().replace(",", ".")) * 10;
                Integer xc2Int = xc2F.intValue();
                numsX.add(xc2Int);
                numsX.add(reatanciaInt);
                numsX = FindNumbers.nowCompute(numsX);
                reatanciaInt = numsX.get(1);

                //Z
                List<Integer> numsZ = new ArrayList<>();
                z1F = Float.parseFloat(BioTetronicSanny.z1.getText().replace(",", ".")) * 10;
                z1Int = z1F.intValue();
                numsZ.add(z1Int);
                Float z2F = Float.parseFloat(BioTetronicSanny.z2.getText().replace(",", ".")) * 10;
                Integer z2Int = z2F.intValue();
                numsZ.add(z2Int);
                numsZ.add(impedanciaInt);
                numsZ = FindNumbers.nowCompute(numsZ);
                impedanciaInt = numsZ.get(1);

                //AF
                List<Integer> numsAF = new ArrayList<>();
                af1F = Float.parseFloat(BioTetronicSanny.af1.getText().replace(",", ".")) * 100;
                af1Int = Math.round(af1F);
                numsAF.add(af1Int);
                Float af2F = Float.parseFloat(BioTetronicSanny.af2.getText().replace(",", ".")) * 100;
                Integer af2Int = Math.round(af2F);
                numsAF.add(af2Int);
                numsAF.add(anguloFaseInt);
                numsAF = FindNumbers.nowCompute(numsAF);
                anguloFaseInt = numsAF.get(1);

                break;
            default:
                break;
            }

            String resist = df.format(resitenciaInt / 10f);
            String reata = df.format(reatanciaInt / 10f);
            String imp = df.format(impedanciaInt / 10f);
            String angulo = df2.format(anguloFaseInt / 100f);

            BioTetronicSanny.tfResistencia.setText(resist);
            BioTetronicSanny.tfReactancia.setText(reata);
            BioTetronicSanny.tfImpedancia.setText(imp);
            BioTetronicSanny.tfAnguloFase.setText(angulo);
            // The shown fields get the combined value, but the numbered slot gets this reading's
            // own value, so later averaging always uses raw readings. The third reading disables
            // the start button, which ends the series.
            BioTetronicSanny.leituras++;
            switch (BioTetronicSanny.leituras) {
            case 1:
                BioTetronicSanny.r1.setText(resistencia);
                BioTetronicSanny.xc1.setText(reatancia);
                BioTetronicSanny.z1.setText(impedancia);
                BioTetronicSanny.af1.setText(anguloFase);
                break;
            case 2:
                BioTetronicSanny.r2.setText(resistencia);
                BioTetronicSanny.xc2.setText(reatancia);
                BioTetronicSanny.z2.setText(impedancia);
                BioTetronicSanny.af2.setText(anguloFase);
                break;
            case 3:
                BioTetronicSanny.r3.setText(resistencia);
                BioTetronicSanny.xc3.setText(reatancia);
                BioTetronicSanny.z3.setText(impedancia);
                BioTetronicSanny.af3.setText(anguloFase);
                BioTetronicSanny.btIniciarTeste.setEnabled(false);
                break;
            default:
                break;
            }

            if (timerSound != null) {
                timerSound.cancel();
                timerSound = null;
            }
            timerSound = new Timer();
            Mp3PlayerDemo mp3PlayerDemo = new Mp3PlayerDemo("final2.mp3");
            timerSound.schedule(mp3PlayerDemo, 0);
        }
        // Runs even when the line is rejected, so the cursor is always restored once decoding is
        // attempted.
        BioTetronicSanny.jpMain.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
