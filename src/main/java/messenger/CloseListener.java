/*
 * Routes the Close button's action to the dialog's onCloseButton, which detaches the dialog from
 * the session and hides it.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
   final MessageDialog dialog;
   
    CloseListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCloseButton(e);
    }
}
