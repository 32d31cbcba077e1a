/*
 * Routes each key release in the first value field to onIntervalOneKeyReleased, which decides
 * whether to lock it.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IntervalOneKeyListener extends KeyAdapter {
	final FilledShapeToolPanel panel;

	IntervalOneKeyListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void keyReleased(KeyEvent evt) {
		panel.onIntervalOneKeyReleased(evt);
	}
}
