/*
 * Forwards the apply button's click to the owning OkayToApplyVisualsDialog, which turns off its
 * prompt setting and hides itself.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

	ApplyListener(OkayToApplyVisualsDialog notApply) {
		owner = notApply;
	}

	final OkayToApplyVisualsDialog owner;

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onApplyClicked(e);
	}
}
