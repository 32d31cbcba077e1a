/*
 * Forwards each press of the OK button to the editor's onOk, which sets the confirmed flag and
 * hides the dialog.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	final RegroupPatternEditor dialog;
	
	OkButtonListener(RegroupPatternEditor dialog) {
		this.dialog=dialog;
	}
	
	public void actionPerformed(ActionEvent event) {
		dialog.onOk(event);
	}
}
