/*
 * Forwards a click on the choice dialog's Cancel button to its onCancel handler, which hides the
 * dialog without storing a choice.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionalAssetCancelListener implements ActionListener {
	final OptionalAssetChoiceDialog dialog;

	OptionalAssetCancelListener(OptionalAssetChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onCancel(e);
	}
}
