/*
 * Reacts only to the window-opened event, handing it to the dialog's onWindowOpened method.
 */
package ui.helper;

import java.awt.event.WindowEvent;

class WindowOpenedListener extends java.awt.event.WindowAdapter {
	DetailDialog adaptee;

	WindowOpenedListener(DetailDialog adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		adaptee.onWindowOpened(e);
	}
}
