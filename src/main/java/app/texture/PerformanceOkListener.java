/*
 * Forwards a click on the performance dialog's OK button to onOk, which turns off the selected
 * feature.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceOkListener implements ActionListener {
	final PerformanceDialog dialog;

	PerformanceOkListener(PerformanceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}
