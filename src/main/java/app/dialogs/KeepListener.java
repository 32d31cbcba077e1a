/*
 * Handles the Don't Reset button: sets ResetMatchingDialog.confirmed to false and hides the
 * dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeepListener implements ActionListener {

	KeepListener(ResetMatchingDialog oDialog) {
		owner = oDialog;
	}

	final ResetMatchingDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.confirmed = false;
		owner.setVisible(false);
	}
}
