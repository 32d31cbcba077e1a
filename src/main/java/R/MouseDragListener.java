/*
 * Feeds every mouse drag to the label panel's selectCompass, the same handler MouseClickListener
 * uses for clicks.
 */
package R;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MouseDragListener extends MouseMotionAdapter {
	final LabelToolPanel panel;

	MouseDragListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void mouseDragged(MouseEvent e) {
		panel.selectCompass(e);
	}
}
