package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
	final LabelToolPanel panel;

	NameKeyListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void keyReleased(KeyEvent e) {
		// Records a name change only when the key is not an arrow key.
		if (!panel.isArrowKey(e)) {
			panel.focusedField = panel.labelLineField;
			panel.controller.putString(
					"Name Changed", panel.labelLineField.getText());
		}
	}
}
