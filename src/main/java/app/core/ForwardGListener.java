/*
 * Forwards action events to the panel's handleD method and holds only a reference to that panel.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardGListener implements ActionListener {
    final OptionPanel panel;
    ForwardGListener (OptionPanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.handleD(event);
    }
}
