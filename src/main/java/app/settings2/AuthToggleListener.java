/*
 * Forwards each click on the panel's authentication check box to updateAuthFields on the owning
 * HttpProxyPanel.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AuthToggleListener implements ActionListener {

	final HttpProxyPanel owner;

	AuthToggleListener(HttpProxyPanel panel) {
		this.owner = panel;
	}

	public void actionPerformed(ActionEvent actionEvent) {
		owner.updateAuthFields();
	}
}
