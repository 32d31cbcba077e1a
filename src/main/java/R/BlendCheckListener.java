/*
 * Passes facingCheck to syncSelectAll on each click. Unchecking facing clears select-all, and
 * checking it sets select-all only once all eight options are on.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps select-all in step with the facing toggle.
 */
class BlendCheckListener implements ActionListener {

    final PasteVisualsToolPanel owner;

    BlendCheckListener(PasteVisualsToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.syncSelectAll(owner.facingCheck);
    }
}
