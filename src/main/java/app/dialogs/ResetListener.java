/*
 * Handles the Okay to RESET button: sets ResetMatchingDialog.confirmed to true and hides the
 * dialog, so isConfirmed then returns true.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {

	ResetListener(ResetMatchingDialog oDialog) {
		owner = oDialog;
	}

	final ResetMatchingDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmed = true;
		owner.setVisible(false);
	}
}
