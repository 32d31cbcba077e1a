/*
 * Handles the close button: if the never-show-again box is ticked, disables this dialog's prompt
 * key in app settings, then hides the dialog.
 */
package ui.helper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {


		final HelperMessageDialog dialog;

		CloseListener(HelperMessageDialog helperMessageDialog) {
			dialog = helperMessageDialog;
		}

		public void actionPerformed(ActionEvent e) {
			if (dialog.isNeverShowAgain()) {
				dialog.app.getAppSettings().setPromptEnabled(dialog.key, false);
			}

			dialog.setVisible(false);
		}

}
