/*
 * Treats a mouse press, not a full click, on lock three as a click by calling
 * onIntervalThreeClicked with the event.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IntervalThreeMouseListener extends MouseAdapter {
	final FilledShapeToolPanel panel;

	IntervalThreeMouseListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void mousePressed(MouseEvent e) {
		panel.onIntervalThreeClicked(e);
	}
}
