/*
 * Forwards clicks on the plain-file radio button (plainModeCheck) to
 * SaveFileDialog2.onArchiveToggle, which may ask for confirmation before it switches the dialog
 * out of archive mode.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   ArchiveModeListener: ActionListener class used by the plain file radio button
 ********************************************************************************************
 */
class ArchiveModeListener implements ActionListener {
    final SaveFileDialog2 dialog;

    ArchiveModeListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onArchiveToggle(e);
    }
}
