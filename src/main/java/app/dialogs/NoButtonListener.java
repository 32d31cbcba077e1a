/*
 * Forwards the cancel button's click to CopyOldInstallDialog.onNoClicked, which records the skip
 * choice and closes.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoButtonListener implements ActionListener {

	NoButtonListener(CopyOldInstallDialog cnid) {
		owner = cnid;
	}

	final CopyOldInstallDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onNoClicked(e);
	}
}
