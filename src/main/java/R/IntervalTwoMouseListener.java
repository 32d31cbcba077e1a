/*
 * Treats a mouse press, not a full click, on lock two as a click by calling onIntervalTwoClicked.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IntervalTwoMouseListener extends MouseAdapter {
	final FilledShapeToolPanel panel;

	IntervalTwoMouseListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void mousePressed(MouseEvent e) {
		panel.onIntervalTwoClicked(e);
	}
}
