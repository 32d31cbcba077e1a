/*
 * Forwards a button or timer action to the dialog's checkMessages, which submits a new message
 * request on the session.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckListener implements ActionListener {
    final MessageDialog dialog;
    
    CheckListener(MessageDialog d)
    {
        this.dialog = d;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.checkMessages();
    }
}
