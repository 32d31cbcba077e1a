/*
 * Forwards the apply button's click, event included, to the owning paste panel's applyPaste, which
 * stores the current options into the selected preset and saves them.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyPasteListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    ApplyPasteListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applyPaste(e);
    }
}
