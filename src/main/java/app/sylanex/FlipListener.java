/*
 * Action listener for the match panel's flip button; each press calls the owning control panel's
 * resetInt with the key "Flip".
 */
package app.sylanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlipListener implements ActionListener {
    final MatchPanel panel;

    FlipListener(MatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.resetInt("Flip");
    }
}
