/*
 * Action listener for the match panel's revert button; each press calls the owning control panel's
 * resetInt with the key "Revert".
 */
package app.sylanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener implements ActionListener {
    final MatchPanel panel;

    RevertListener(MatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.resetInt("Revert");
    }
}
