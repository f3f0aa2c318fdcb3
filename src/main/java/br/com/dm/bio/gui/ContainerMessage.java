/*
 * Shows the application's fixed dialog messages, each text looked up by key in the Bio resource
 * bundle on every call; the two informational methods return nothing, while the removal prompt
 * returns JOptionPane's choice (YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION).
 */
package br.com.dm.bio.gui;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 *
 * Classe de Mensagens
 *
 * Contém as mensagens de caixa de diálogo.
 */
public class ContainerMessage
{

    /**
     * Used as the dialog title by both informational messages.
     */
    private static final String MESSAGE = "";

    public static void showMessageBioOff()
    {
        JOptionPane.showMessageDialog(null, ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.msg.erro.bio.off"), MESSAGE, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessageBioTimeout()
    {
        JOptionPane.showMessageDialog(null, ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.msg.erro.bio.timeout"), MESSAGE, JOptionPane.INFORMATION_MESSAGE);
    }

    public static int showMessageBioRemoveAvaliado()
    {
        return JOptionPane.showConfirmDialog(null, ResourceBundle.getBundle("br/com/dm/bio/resources/Bio").getString("bio.msg.erro.bio.remove.avaliado"));
    }

}
