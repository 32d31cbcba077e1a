/*
 * Marks the owning panel dirty on every key typed in the proxy user field, enabling saveFields.
 */
package app.settings2;

import java.awt.event.KeyEvent;

class ProxyUserKeyListener extends java.awt.event.KeyAdapter {

	final HttpProxyPanel owner;

	ProxyUserKeyListener(HttpProxyPanel panel) {
		this.owner = panel;
	}

	public void keyTyped(KeyEvent keyEvent) {
		owner.dirty = true;
	}
}
