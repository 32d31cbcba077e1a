/*
 * Toggles the dialog's collapsed state on a press whose click count is exactly 2; single and
 * triple presses are ignored.
 */
package app.realview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickToggleListener extends MouseAdapter {


	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getClickCount() == 2) dialog.setCollapsed(!dialog.collapsed);
	}

	final RealViewDialog dialog;

	DoubleClickToggleListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
