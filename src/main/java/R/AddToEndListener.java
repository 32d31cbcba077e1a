/*
 * Sends the label panel's current labelField text to its controller as an "AddToEnd" string on
 * every action event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddToEndListener implements ActionListener {
	final LabelToolPanel panel;

	AddToEndListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.controller.putString(
				"AddToEnd", panel.labelField.getText());
	}
}
