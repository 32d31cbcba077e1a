/*
 * On a press over the resize grip, records the start point and size that later drags measure from.
 */
package app.production;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HeaderPressListener extends MouseAdapter {
	final SelectionHistoryPanel panel;

	HeaderPressListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		panel.startResizeDrag(e);
	}
}
