/*
 * Passes Finish clicks to ExportDialog.finish, which starts playback and hides the dialog until
 * completion reopens it.
 */
package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishListener implements ActionListener {
    final ExportDialog dialog;

    FinishListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.finish(e);
    }
}
