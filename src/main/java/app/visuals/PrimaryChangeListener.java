/*
 * Handles a primary-side change by keeping primaryCombo at index 0 while secondaryCombo holds a
 * non-zero selection, marking the primary data and pose as changed, recomputing the primary pose
 * and enabling applying.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener:
class PrimaryChangeListener implements ActionListener {
    final VisualsPanel c;

    PrimaryChangeListener(VisualsPanel host) {
        super();
        c = host;
    }
    //-------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        // defensive synchro check
        if (c.secondaryCombo.getSelectedIndex() > 0) {
            // Example: secondary at index 3 resets primary to 0, while secondary at index 0 leaves
            // primary as the user set it.
            c.primaryCombo.setSelectedIndex(0);
        }
        // update flags
        c.primaryChanged = true;
        c.poseChanged = true;
        // refresh distal panel:
        c.updatePrimaryPose();
        // parent notification
        c.editor.enableApply();
    }
}
