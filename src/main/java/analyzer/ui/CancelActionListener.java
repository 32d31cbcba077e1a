/*
 * Forwards each Cancel button click to the dialog's cancel method, which clears its confirmed flag
 * and hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
	final DirectionSettingsDialog dialog;
	CancelActionListener(DirectionSettingsDialog dlg) {
		super();
		dialog = dlg;
	}
	public void actionPerformed(ActionEvent evt) {
		dialog.cancel(evt);
	}
}
