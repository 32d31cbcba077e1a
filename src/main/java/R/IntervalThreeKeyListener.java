/*
 * Routes each key release in the third value field to onIntervalThreeKeyReleased, which decides
 * whether to lock it.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class IntervalThreeKeyListener extends KeyAdapter {
	final FilledShapeToolPanel panel;

	IntervalThreeKeyListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void keyReleased(KeyEvent evt) {
		panel.onIntervalThreeKeyReleased(evt);
	}
}
