/*
 * Forwards each OK button click to the dialog's saveAndClose, which stores the settings, confirms
 * the dialog and hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
	final DirectionSettingsDialog dialog;
	OkActionListener(DirectionSettingsDialog dlg) {
		super();
		dialog = dlg;
	}
	public void actionPerformed(ActionEvent evt) {
		dialog.saveAndClose(evt);
	}
}
