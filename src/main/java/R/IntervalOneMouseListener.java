/*
 * Treats a mouse press, not a full click, on lock one as a click by calling onIntervalOneClicked.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IntervalOneMouseListener extends MouseAdapter {
	final FilledShapeToolPanel panel;

	IntervalOneMouseListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void mousePressed(MouseEvent e) {
		panel.onIntervalOneClicked(e);
	}
}
