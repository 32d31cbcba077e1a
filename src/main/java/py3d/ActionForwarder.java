/*
 * Passes each action event it receives straight to the owning menu's openPluginFile method.
 */
package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	final MainMenu owner;

	ActionForwarder(MainMenu component) {
		owner = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.openPluginFile(e);
	}
}
