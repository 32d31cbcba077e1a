/*
 * Sends Start clicks to ExportDialog.startExport, which resizes the chosen window and launches the
 * stored software URL.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartExportListener implements ActionListener {
    final ExportDialog dialog;

    StartExportListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.startExport(e);
    }
}
