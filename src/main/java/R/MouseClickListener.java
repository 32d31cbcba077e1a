/*
 * Sends completed mouse clicks to the label panel's selectCompass; MouseDragListener sends drags
 * there too.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener extends MouseAdapter {
	final LabelToolPanel panel;

	MouseClickListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void mouseClicked(MouseEvent e) {
		panel.selectCompass(e);
	}
}
