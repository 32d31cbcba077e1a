/*
 * Forwards the Cancel button's action event to the dialog's onCancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.printer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final ZoomPrintOptionsDialog dialog;

	CancelListener(ZoomPrintOptionsDialog dialogModel) {
		this.dialog = dialogModel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
