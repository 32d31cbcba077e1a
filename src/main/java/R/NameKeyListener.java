package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
	final LabelToolPanel panel;

	NameKeyListener(LabelToolPanel labeltoolpanel) {
		panel = labeltoolpanel;
	}

	public void keyReleased(KeyEvent e) {
		// Records a name change only when handleNameKey returns false.
		if (!panel.handleNameKey(e)) {
			panel.focusedField = panel.labelLineField;
			panel.controller.record(
					"Name Changed", panel.labelLineField.getText());
		}
	}
}
