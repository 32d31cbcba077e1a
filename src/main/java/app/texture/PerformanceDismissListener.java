/*
 * Handles the dismiss button. It saves the don't-show preference, sets dismissed so this instance
 * is not shown again, and then hides the dialog.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceDismissListener implements ActionListener {
	final PerformanceDialog dialog;

	PerformanceDismissListener(PerformanceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.savePreference();
		dialog.dismissed = true;
		dialog.setVisible(false);
	}
}
