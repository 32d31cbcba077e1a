/*
 * On every key release in the repeat-count field, sends that field's current integer to the host
 * as "Clone".
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CloneKeyListener extends KeyAdapter {
	final FilledShapeToolPanel panel;

	CloneKeyListener(FilledShapeToolPanel filledshapetoolpanel) {
		panel = filledshapetoolpanel;
	}

	public void keyReleased(KeyEvent evt) {
		panel.toolHost.putInt("Clone",
				panel.getRepeatCount());
	}
}
