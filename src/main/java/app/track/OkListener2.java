/*
 * Forwards a button's action event to the options dialog's onOk, which sets the confirmed flag and
 * hides the dialog.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener2 implements ActionListener {

	final PageTabOptionsDialog dialog;

    OkListener2(PageTabOptionsDialog dialog) {
	  this.dialog = dialog;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
       dialog.onOk(e);
    }

  }
