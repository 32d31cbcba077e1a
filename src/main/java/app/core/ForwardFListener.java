/*
 * Forwards action events to OptionPanel.handleF and holds only a reference to that panel.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardFListener implements ActionListener {
    final OptionPanel panel;
    ForwardFListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.handleF(event);
    }
}
