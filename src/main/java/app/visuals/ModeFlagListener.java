/*
 * On each action event, marks both the secondary selection and the secondary pose of the host
 * visuals panel as changed, then enables applying through the panel's editor.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener:
class ModeFlagListener implements ActionListener {
    final VisualsPanel c;

    ModeFlagListener(VisualsPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.secondaryChanged = true;
        c.secondaryPoseChanged = true;
        c.editor.enableApply();
    }
}
