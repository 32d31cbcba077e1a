/*
 * Copies its StatusMessage's text into the dialog's status area when that message's timer fires.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusUpdater implements ActionListener {
    StatusMessage message;
    final MessageDialog dialog;

    public StatusUpdater(MessageDialog dialog, StatusMessage message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null text leaves the current status unchanged.
        if (this.message.text != null)
            dialog.statusArea.setText(message.text);
    }
}
