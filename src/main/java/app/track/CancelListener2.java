/*
 * Forwards a button's action event to the options dialog's onCancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
   final PageTabOptionsDialog dialog;

    CancelListener2(PageTabOptionsDialog dialog) {
	  this.dialog = dialog;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
       dialog.onCancel(e);
    }

  }
