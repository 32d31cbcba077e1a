/*
 * Routes each key release in the second value field to onIntervalTwoKeyReleased, which decides
 * whether to lock it.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IntervalTwoKeyListener extends KeyAdapter {
	final FilledShapeToolPanel panel;

	IntervalTwoKeyListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void keyReleased(KeyEvent evt) {
		panel.onIntervalTwoKeyReleased(evt);
	}
}
