/*
 * When its component gains focus, records labelLineField as the panel's focusedField; losing focus
 * changes nothing.
 */
package R;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ValueFocusListener extends FocusAdapter {
	final LabelToolPanel panel;

	ValueFocusListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void focusGained(FocusEvent e) {
		panel.focusedField = panel.labelLineField;
	}
}
