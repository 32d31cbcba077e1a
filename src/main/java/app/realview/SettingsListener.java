/*
 * Sends settings-button clicks to ExportDialog.openSettings, which shows the exporter setup dialog
 * each time.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsListener implements ActionListener {
    final ExportDialog dialog;

    SettingsListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.openSettings(e);
    }
}
