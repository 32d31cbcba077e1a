package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends moves of the size slider to the collision dialog.
 */
class SizeChangeListener implements ChangeListener {
    final CollisionSettingsDialog dialog;

    SizeChangeListener(CollisionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Each change event goes to the dialog as it comes, unfiltered.
        this.dialog.onSizeChanged(e);
    }
}
