/*
 * Forwards action events to OptionPanel.handleC and holds only a reference to that panel.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCListener implements ActionListener {
    final OptionPanel panel;
    ForwardCListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.handleC(event);
    }
}
