package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the Cancel button press to the collision dialog.
 */
class CollisionCancelListener implements ActionListener {
    final CollisionSettingsDialog dialog;

    CollisionCancelListener(CollisionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The dialog gets the original event; this listener keeps no state.
        this.dialog.cancel(e);
    }
}
