/*
 * Turns each action into the controller call resetInt("Next"); PreviousListener does the same with
 * "Previous".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextListener implements ActionListener {
	final LabelToolPanel panel;

	NextListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.controller.resetInt("Next");
	}
}
