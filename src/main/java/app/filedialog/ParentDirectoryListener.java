/*
 * Forwards the parent-folder button's action to onParentDirectory; this includes the doClick that
 * onConfirm makes when the parent entry is confirmed, which moves the remembered "Drill" path up
 * one level.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   ParentDirectoryListener - Move up a directory
 ********************************************************************************************
 */
class ParentDirectoryListener implements ActionListener {
    final SaveFileDialog2 dialog;

    ParentDirectoryListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onParentDirectory(e);
    }
}
