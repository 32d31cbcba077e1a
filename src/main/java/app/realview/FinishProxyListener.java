package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The done button ends the export the way Cancel does: it hides the dialog and restores the windows.
 */
class FinishProxyListener implements ActionListener {
    final ExportDialog dialog;

    FinishProxyListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.restoreWindows(e);
    }
}
