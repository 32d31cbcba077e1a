/*
 * Whenever the no-overlap toggle changes state in either direction, pushes its current selection
 * to the host as the "NoOverlapAll" boolean.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NoOverlapItemListener implements ItemListener {
	final FilledShapeToolPanel panel;

	NoOverlapItemListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void itemStateChanged(ItemEvent evt) {
		panel.toolHost.putBoolean(
				"NoOverlapAll", panel.noOverlapCheckBox.isSelected());
	}
}
