/*
 * Action listener for the match panel's clear button; each press calls the owning control panel's
 * resetInt with the key "Clear".
 */
package app.sylanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    final MatchPanel panel;

    ClearListener(MatchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        panel.owner.resetInt("Clear");
    }
}
