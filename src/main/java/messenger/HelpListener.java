/*
 * Routes the website button to the dialog's onHelp, which opens the help URL passed to the
 * dialog's constructor.
 */
package messenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
   final MessageDialog dialog;
   
    HelpListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onHelp(e);
    }
}
