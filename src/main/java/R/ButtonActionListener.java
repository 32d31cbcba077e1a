/*
 * Passes each action event straight to the label panel's chooseSymbolColor and keeps no state of
 * its own.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
	final LabelToolPanel panel;

	ButtonActionListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.chooseSymbolColor(evt);
	}
}
