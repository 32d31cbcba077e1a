/*
 * Passes the OK button's click to OkayToApplyVisualsDialog.onOkClicked, which sets the apply-later
 * choice and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {

	OkListener(OkayToApplyVisualsDialog notApply) {
		owner = notApply;
	}

	final OkayToApplyVisualsDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onOkClicked(e);
	}
}
