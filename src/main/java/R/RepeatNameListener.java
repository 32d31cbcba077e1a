/*
 * On every action, sends the current text of the label panel's labelLineField to the controller
 * under the "Repeat Name" key.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatNameListener implements ActionListener {
	final LabelToolPanel panel;

	RepeatNameListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.controller.putString(
				"Repeat Name", panel.labelLineField.getText());
	}
}
