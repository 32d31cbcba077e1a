/*
 * Forwards clicks on the dialog's help button to HelperMessageDialog.onHelpClicked, which opens a
 * DetailDialog.
 */
package ui.helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {

	final HelperMessageDialog dialog;

	HelpButtonListener(HelperMessageDialog helperMessageDialog) {
		dialog = helperMessageDialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onHelpClicked(e);
	}

}
