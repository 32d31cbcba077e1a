/*
 * Forwards a click on the choice dialog's No button to onDecline, which stores false and hides the
 * dialog.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionalAssetNoListener implements ActionListener {
	final OptionalAssetChoiceDialog dialog;

	OptionalAssetNoListener(OptionalAssetChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onDecline(e);
	}
}
