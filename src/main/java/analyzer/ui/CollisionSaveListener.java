/*
 * Forwards the collision settings dialog's OK button to saveSettings, which stores the size
 * choices and marks the dialog confirmed.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollisionSaveListener implements ActionListener {
    final CollisionSettingsDialog dialog;

    CollisionSaveListener(CollisionSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.saveSettings(e);
    }
}
