/*
 * Puts an embedded browser showing the support page, read as a file under the working directory,
 * into a caller's panel and returns that same panel.
 */
package br.com.dm.bio.gui;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class SimpleWebBrowserExample extends javax.swing.JPanel
{

    /**
     * Having a return type, this is a method, not a constructor; the given panel needs a
     * BorderLayout for the CENTER and SOUTH placements to apply.
     */
    public JPanel SimpleWebBrowserExample(final JPanel jpanel)
    {

        JPanel webBrowserPanel = new JPanel(new BorderLayout());
        final JWebBrowser webBrowser = new JWebBrowser();

        String URL = System.getProperty("user.dir");
        webBrowser.navigate("file:///" + URL + "/suporte/suporte_biotetronic.html");

        webBrowserPanel.add(webBrowser, BorderLayout.CENTER);
        jpanel.add(webBrowserPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 4));

        webBrowser.setMenuBarVisible(false);
        webBrowser.setBarsVisible(false);
        webBrowser.setButtonBarVisible(true);

        jpanel.add(buttonPanel, BorderLayout.SOUTH);
        return jpanel;

    }
}
