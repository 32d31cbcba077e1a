/*
 * On a timer event, turns off repeating on the owning SavingNoticeDialog's savingTimer and hides
 * that dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideAfterTimerListener implements ActionListener {

	HideAfterTimerListener(SavingNoticeDialog sndo) {
		owner = sndo;
	}

	final SavingNoticeDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.savingTimer.setRepeats(false);
		owner.setVisible(false);
	}
}
