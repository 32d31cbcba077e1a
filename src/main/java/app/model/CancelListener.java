/*
 * Forwards the Cancel button's action to the dialog's onCancel, which clears accepted and hides
 * the dialog.
 */
package app.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final TransitionLengthDialog dialog;

	CancelListener(TransitionLengthDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
