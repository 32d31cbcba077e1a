/*
 * On every action, sets the controller status to "RepeatSymbols" first, then sends symbolField's
 * text as the "Repeat Symbol" string.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepeatSymbolsListener implements ActionListener {
	final LabelToolPanel panel;

	RepeatSymbolsListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.controller.setStatus("RepeatSymbols");
		panel.controller.putString("Repeat Symbol",
				panel.symbolField.getText());
	}
}
