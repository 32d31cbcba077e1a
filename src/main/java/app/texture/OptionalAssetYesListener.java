/*
 * Forwards a click on the choice dialog's Yes button to onAccept, which stores true and hides the
 * dialog.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionalAssetYesListener implements ActionListener {
	final OptionalAssetChoiceDialog dialog;

	OptionalAssetYesListener(OptionalAssetChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onAccept(e);
	}
}
