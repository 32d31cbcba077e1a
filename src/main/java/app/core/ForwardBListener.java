/*
 * Forwards action events to OptionPanel.handleB and holds only a reference to that panel.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardBListener implements ActionListener {
    final OptionPanel panel;
    ForwardBListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.handleB(event);
    }
}
