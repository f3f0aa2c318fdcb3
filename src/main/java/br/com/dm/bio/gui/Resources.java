/*
 * Holds constants that implementing classes reach unqualified; all are set once when the interface
 * is initialized, so a missing bundle key surfaces at that moment as a MissingResourceException.
 */
package br.com.dm.bio.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ResourceBundle;

/**
 *
 * Interface que contém todos os Resources fixos que são usados durante todo o programa
 */
public interface Resources
{

    static final String anos = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.label.total.anos");
    static final String ano = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.label.total.ano");
    /**
     * The window icon is loaded from the classpath during that same initialization.
     */
    static final Image ICON_WINDOW = Toolkit.getDefaultToolkit().getImage(Resources.class.getResource("/br/com/dm/bio/resources/images/red_64x64.png"));
    static final String STATUS_DEVICE_ON = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.statusDevice.on");
    static final String STATUS_DEVICE_OFF = ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.statusDevice.off");
    static final String COMBOBOX_SELECIONE = "Selecione...";

}
