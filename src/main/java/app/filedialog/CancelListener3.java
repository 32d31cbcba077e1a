/*
 * Forwards the cancel button's action to SaveFileDialog2.onCancel, which clears the confirmed flag
 * and hides the dialog, so a later isConfirmed call on the dialog returns false.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 ********************************************************************************************
 *   CancelListener: ActionListener class used for the cancel button
 ********************************************************************************************
 */
class CancelListener3 implements ActionListener {
    final SaveFileDialog2 dialog;

    CancelListener3(SaveFileDialog2 adaptee) {
        dialog = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
