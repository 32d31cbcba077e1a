package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The done button reuses the finish button's action by clicking it.
 */
class FinishProxyListener implements ActionListener {
    final ExportDialog dialog;

    FinishProxyListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.finishButton.doClick();
    }
}
