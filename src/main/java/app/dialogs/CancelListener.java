/*
 * Hands the cancel button's click to OkayToApplyVisualsDialog.onCancelClicked, which sets the
 * cancel choice and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	CancelListener(OkayToApplyVisualsDialog notApply) {
		owner = notApply;
	}

	final OkayToApplyVisualsDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancelClicked(e);
	}
}
