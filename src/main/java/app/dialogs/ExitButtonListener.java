/*
 * Passes the exit button's click to LargePrintJobsDialog.onExitClicked, which hides that dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {

	ExitButtonListener(LargePrintJobsDialog ujdo) {
		owner = ujdo;
	}

	final LargePrintJobsDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onExitClicked(e);
	}
}
