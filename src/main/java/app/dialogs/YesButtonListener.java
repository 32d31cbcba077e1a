/*
 * Forwards the OK button's click to CopyOldInstallDialog.onYesClicked, which records the copy
 * choice and closes.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class YesButtonListener implements ActionListener {

	YesButtonListener(CopyOldInstallDialog cnid) {
		owner = cnid;
	}

	final CopyOldInstallDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onYesClicked(e);
	}
}
