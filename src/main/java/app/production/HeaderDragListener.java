/*
 * Sends each drag on the resize grip to resizeDrag, which relies on startResizeDrag having run
 * first.
 */
package app.production;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HeaderDragListener extends MouseMotionAdapter {
	final SelectionHistoryPanel panel;

	HeaderDragListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		panel.resizeDrag(e);
	}
}
