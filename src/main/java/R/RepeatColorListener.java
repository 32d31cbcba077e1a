/*
 * On every action, sends the current text of the label panel's symbolField to the controller under
 * the "Repeat Color" key.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatColorListener implements ActionListener {
	final LabelToolPanel panel;

	RepeatColorListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.controller.putString(
				"Repeat Color", panel.symbolField.getText());
	}
}
