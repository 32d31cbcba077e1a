/*
 * Sends the OK button's action to the dialog's onOk, which checks the input before accepting.
 */
package app.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	final TransitionLengthDialog dialog;

	OkListener(TransitionLengthDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}
