/*
 * Turns each action into the controller call resetInt("Previous"); NextListener does the same with
 * "Next".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousListener implements ActionListener {
	final LabelToolPanel panel;

	PreviousListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.controller.resetInt("Previous");
	}
}
