/*
 * Scans every serial port and marks the status label green if any port answers "O" to the "b", "U"
 * probe, otherwise red. run guards against overlapping scans with sinc. detectPorts calls connect
 * for each port name and collects the names that answered. connect opens and closes its own port,
 * records the last answering name in BioTetronicSanny.portaBio, and holds resetando true while
 * probing.
 */
package br.com.dm.bio;

import br.com.dm.bio.gui.BioTetronicSanny;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.swing.ImageIcon;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;
import jssc.SerialPortList;
import jssc.SerialPortTimeoutException;

public class DetectBioJSSC extends TimerTask implements SerialPortEventListener  {
    private boolean autocheck;
    private boolean serialDetected;
    private boolean sinc = false;
    SerialPort serialPort;
    
    public DetectBioJSSC(boolean autocheck, BioTetronicSanny bioTetronicSanny) {
        this.autocheck = autocheck;
        sinc = true;
    }

    @Override
    public void run() {
        if (sinc) {
            sinc = false;
            serialDetected = false;
            // Unlike DetectBio, every port is probed on every scan, because no detection state is
            // kept between runs.
            List<String> ports = detectPorts();
            if (ports != null && ports.size() > 0) {
                
            }
        }
        sinc = true;
    }

    private List<String> detectPorts() {
        List<String> result = new ArrayList<>();
        String[] portNames = SerialPortList.getPortNames();
        for (String porta : portNames) {
            if (connect(porta)) {
                serialDetected = true;
                result.add(porta);
            }
        }
        if (serialDetected) {
            BioTetronicSanny.lbStatusBio.setIcon(new ImageIcon(getClass().getResource(
                    "/br/com/dm/bio/resources/images/nav_plain_green_16.png")));
            BioTetronicSanny.lbStatusBio.setText(BioTetronicSanny.STATUS_DEVICE_ON);
        } else {
            BioTetronicSanny.lbStatusBio.setIcon(new ImageIcon(getClass().getResource(
                    "/br/com/dm/bio/resources/images/nav_plain_red_16.png")));
            BioTetronicSanny.lbStatusBio.setText(BioTetronicSanny.STATUS_DEVICE_OFF);
        }
        return result;
    }

    /**
     * Uses a local SerialPort that hides the field, so the field is never set here. readBytes
     * blocks up to 500 ms and throws on timeout, which is printed and treated as no device. The
     * port is always closed before returning, even when it answered, and resetando is cleared at
     * the end.
     */
    private boolean connect(String portaSel) {
        BioTetronicSanny.resetando = true;
        boolean result = false;
        SerialPort serialPort = new SerialPort(portaSel);

        try {
            serialPort.openPort();
            serialPort.setParams(SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            serialPort.addEventListener(this);
            serialPort.writeBytes("b".getBytes());
            serialPort.writeBytes("U".getBytes());
            byte[] retorno = serialPort.readBytes(1, 500);
            String status = new String(retorno);
            if (status.equals("O")) {
                result = true;
                serialPort.closePort();
                BioTetronicSanny.portaBio = portaSel; //porta Bio detectada
            }
        } catch (SerialPortException | SerialPortTimeoutException ex) {

            System.out.println(ex);
        
        }
        try {
            if (serialPort.isOpened()) {
                serialPort.closePort();
            }
        } catch (SerialPortException ex) {
            System.out.println(ex);
        }
        BioTetronicSanny.resetando = false;
        return result;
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
     * Prints the value of each event while a probed port is open with this object registered as
     * its listener.
     */
    public void serialEvent(SerialPortEvent event) {
        System.out.println(event.getEventValue());
    }

}
