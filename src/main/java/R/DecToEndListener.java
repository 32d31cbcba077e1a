/*
 * Sends the label panel's current labelField text to its controller as a "DecToEnd" string on
 * every action event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecToEndListener implements ActionListener {
	final LabelToolPanel panel;

	DecToEndListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.controller.putString(
				"DecToEnd", panel.labelField.getText());
	}
}
