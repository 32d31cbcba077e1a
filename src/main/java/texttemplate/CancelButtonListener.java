/*
 * Forwards each press of the cancel button to the editor's onCancel, which clears the confirmed
 * flag and hides the dialog.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	final RegroupPatternEditor dialog;
	
	CancelButtonListener(RegroupPatternEditor dialog) {
		this.dialog=dialog;
	}	
	
	public void actionPerformed(ActionEvent event) {
		dialog.onCancel(event);
	}
}
