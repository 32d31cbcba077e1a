/*
 * When its component gains focus, records labelField as the panel's focusedField; losing focus
 * changes nothing.
 */
package R;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RepeatFocusListener extends FocusAdapter {
	final LabelToolPanel panel;

	RepeatFocusListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void focusGained(FocusEvent e) {
		panel.focusedField = panel.labelField;
	}
}
