/*
 * Routes the remind button to the dialog's onRemind, which postpones the selected message by its
 * reminder period.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemindListener implements ActionListener {
    final MessageDialog dialog;

    RemindListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onRemind(e);
    }
}
