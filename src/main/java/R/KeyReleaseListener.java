/*
 * Forwards every key release unchanged to the label panel's handleLabelKey method.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseListener extends KeyAdapter {
	final LabelToolPanel panel;

	KeyReleaseListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void keyReleased(KeyEvent e) {
		panel.handleLabelKey(e);
	}
}
