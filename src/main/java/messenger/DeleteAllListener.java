/*
 * Routes the delete-all button to the dialog's onDeleteAll, which asks twice before expiring every
 * queued message.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAllListener implements ActionListener {
    final MessageDialog dialog;
    
    DeleteAllListener(MessageDialog d)
    {
        this.dialog = d;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onDeleteAll(e);
    }
}
