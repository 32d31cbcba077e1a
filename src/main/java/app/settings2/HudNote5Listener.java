/*
 * Rebuilds the HUD preview whenever the note-5 checkbox is clicked, by calling the dialog's
 * refreshPreview method.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudNote5Listener implements ActionListener {
    final HudSetupDialog owner;

    HudNote5Listener(HudSetupDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refreshPreview();
    }
}
