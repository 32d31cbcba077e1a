/*
 * Forwards clicks on the fit check box to the dialog's onFitSelected, which always sets that box
 * back to selected.
 */
package app.printer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomDefaultListener implements ActionListener {
	final ZoomPrintOptionsDialog dialog;

	ZoomDefaultListener(ZoomPrintOptionsDialog dialogModel) {
		this.dialog = dialogModel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onFitSelected(e);
	}
}
