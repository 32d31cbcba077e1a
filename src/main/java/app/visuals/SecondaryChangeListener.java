/*
 * On each action event, sets the host visuals panel's pose and primary change flags and asks its
 * editor to enable applying; no combo values are read or adjusted.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener:
class SecondaryChangeListener implements ActionListener {
    final VisualsPanel c;
    // ctor
    SecondaryChangeListener(VisualsPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        // notification
        c.poseChanged = true;
        c.primaryChanged = true;
        c.editor.enableApply();
    }
}
