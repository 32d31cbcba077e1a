/*
 * Action listener for the match panel's back button; each press calls the owning control panel's
 * resetInt with the key "Back".
 */
package app.sylanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
    final MatchPanel panel;

    BackListener(MatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.resetInt("Back");
    }
}
