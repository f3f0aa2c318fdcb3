/*
 * Stand-in for DJ Native Swing's JWebBrowser (chrriis.dj.nativeswing), which no registry serves
 * here. A JPanel that shows the page it is told to navigate to in a JEditorPane; it has no menu
 * or bars, so the calls that show or hide them change nothing. Only what SimpleWebBrowserExample calls.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JWebBrowser extends JPanel {

    private final JEditorPane pagina = new JEditorPane();

    public JWebBrowser() {
        super(new BorderLayout());
        pagina.setEditable(false);
        add(new JScrollPane(pagina), BorderLayout.CENTER);
    }

    public void navigate(String url) {
        try {
            pagina.setPage(url);
        } catch (IOException ex) {
            Logger.getLogger(JWebBrowser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setMenuBarVisible(boolean visible) {
    }

    public void setBarsVisible(boolean visible) {
    }

    public void setButtonBarVisible(boolean visible) {
    }
}
