/*
 * Hides the owning SavingNoticeDialog on any action event and leaves its timer untouched.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {

	HideDialogListener(SavingNoticeDialog sndo) {
		owner = sndo;
	}

	final SavingNoticeDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
	}
}
