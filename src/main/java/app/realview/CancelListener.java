/*
 * Routes Cancel clicks to ExportDialog.restoreWindows, which hides the dialog and puts the
 * recorded window back.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final ExportDialog dialog;

    CancelListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.restoreWindows(e);
    }
}
