/*
 * Keeps the host panel's combo boxes consistent when a mode selection changes, then flags the
 * secondary data and pose as changed, refreshes the quaternary pose and enables applying.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener:
class ModeSyncListener implements ActionListener {
    final VisualsPanel c;

    ModeSyncListener(VisualsPanel host) {
        super();
        c = host;
    }
    //------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        // defensive synchro check
        if (c.tertiaryCombo.getSelectedIndex() > 0) {
            // Any tertiary choice past index 0 forces quaternary back to index 0 and effect to
            // index 1, for example tertiary at index 2 gives quaternary 0 and effect 1.
            c.quaternaryCombo.setSelectedIndex(0);
            c.effectCombo.setSelectedIndex(1);
        }
        // update flags
        c.secondaryPoseChanged = true;
        c.secondaryChanged = true;
        // refresh distal panel:
        c.updateQuaternaryPose();
        // parent notification
        c.editor.enableApply();
    }
}
