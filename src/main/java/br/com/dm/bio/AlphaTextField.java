/*
 * A JTextField that drops any keystroke whose character appears in the string given to the
 * constructor, and any keystroke made while Alt, Alt Graph or Control is held. The public
 * constants are ready-made reject lists.
 */
package br.com.dm.bio;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Propriedade que limita um determinado caracter em um jTextField
 */
public class AlphaTextField extends JTextField {

    public static final String BADCHARS = "\u00ba\u20a2\u00b0\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7\u00a8{}[]\u00b4-`~!@#$%^&*()_+=\\|\"':;?/>.<, ";
    public static final String SPACECHARS= "\u00ba\u20a2\u00b0\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7\u00a8{}[]\u00b4-`~!@#$%^&*()_+=\\|\"':;?/>.<,";
    public static final String ONLYNUMBER = "\u00ba\u20a2\u00b0\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7\u00a8{}[]\u00b4-`~!@#$%^&*()_+=\\|\"':;?/>.<, qwertyuiopasdfghjkl\u00e7zxcvbnmQWERTYUIOPASDFGHJKL\u00c7ZXCVBNM";
    public static final String ONLYCHARS = "\u00ba\u20a2\u00b0\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7\u00a8{}[]\u00b4-`~!@#$%^&*()_+=\\|\"':;?/>.<, 1234567890";
    public static final String CUSTON_URL_WSPARAMETERS = "?";
    public static final String ONLYNUMBER_DECIMAL = "\u00ba\u20a2\u00b0\u00b9\u00b2\u00b3\u00a3\u00a2\u00ac\u00a7\u00a8{}[]\u00b4-`~!@#$%^&*()_+=\\|\"':;?/><. qwertyuiopasdfghjkl\u00e7zxcvbnmQWERTYUIOPASDFGHJKL\u00c7ZXCVBNM";
    /**
     * Characters to reject. indexOf runs on it for every key event, so a null value makes each
     * keystroke throw.
     */
    private String reg;

    public AlphaTextField(String regex)
    {
      super();
      reg = regex;
    }
    @Override
    public void processKeyEvent(KeyEvent ev)
    {
      // Pressed, released and typed events all pass through here. For example, with ONLYNUMBER the
      // letter 'a' is found and the event is consumed, while '5' is absent and reaches super.
      // ONLYNUMBER_DECIMAL lists '.' but not ',', so a comma gets through.
      char c = ev.getKeyChar();
        if((ev.isAltGraphDown() ||
        	ev.isControlDown() ||
        	ev.isAltDown()) ||
        		(reg.indexOf(c)>-1))
            {
                ev.consume();
                return;
            }
      super.processKeyEvent(ev);
    }
}
