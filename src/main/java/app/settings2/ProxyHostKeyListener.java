/*
 * Marks the owning panel dirty on every key typed in the proxy host field, enabling saveFields.
 */
package app.settings2;

import java.awt.event.KeyEvent;

class ProxyHostKeyListener extends java.awt.event.KeyAdapter {

	final HttpProxyPanel owner;

	ProxyHostKeyListener(HttpProxyPanel panel) {
		this.owner = panel;
	}

	public void keyTyped(KeyEvent keyEvent) {
		owner.dirty = true;
	}
}
