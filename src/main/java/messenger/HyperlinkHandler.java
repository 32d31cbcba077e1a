/*
 * Passes every hyperlink event from the message view to the dialog's onHyperlink, which acts only
 * on activated links.
 */
package messenger;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
    final MessageDialog dialog;
    HyperlinkHandler(MessageDialog d)
    {
        this.dialog = d;
    }
    
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        dialog.onHyperlink(e);
    }
}
