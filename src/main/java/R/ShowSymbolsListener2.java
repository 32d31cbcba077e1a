/*
 * On every action, pushes the showSymbolsCheck selection to the controller as the "ShowSymbols"
 * boolean, true or false.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsListener2 implements ActionListener {
	final LabelToolPanel panel;

	ShowSymbolsListener2(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void actionPerformed(ActionEvent evt) {
		panel.controller.putBoolean(
				"ShowSymbols", panel.showSymbolsCheck.isSelected());
	}
}
