/*
 * Routes the delete button to the dialog's onDelete, which asks for confirmation and then expires
 * only the selected message.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener implements ActionListener {
    final MessageDialog dialog;
    
    DeleteListener(MessageDialog d)
    {
        this.dialog = d;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onDelete(e);
    }
}
