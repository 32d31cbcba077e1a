/*
 * When the compatibility button next to the version selector is pressed, asks the dialog's
 * application help tracker to show the "VersionCompatibility" topic; the dialog's own state does
 * not change.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   Show compatibility dialog
 ********************************************************************************************
 */
class CompatibilityListener implements ActionListener {
    final SaveFileDialog2 dialog;

    CompatibilityListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.app.getHelpTracker().showHelp("VersionCompatibility");
    }
}
