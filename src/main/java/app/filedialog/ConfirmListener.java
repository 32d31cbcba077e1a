/*
 * Forwards the save button's action to SaveFileDialog2.onConfirm; this also covers the
 * saveButton.doClick call that a double-click in the file list makes, so both paths go through the
 * same checks.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   ConfirmListener: ActionListener class used for the save button
 ********************************************************************************************
 */
class ConfirmListener implements ActionListener {
    final SaveFileDialog2 dialog;

    ConfirmListener(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onConfirm(e);
    }
}
