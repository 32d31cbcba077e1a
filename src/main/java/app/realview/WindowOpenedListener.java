/*
 * Runs the render panel's layout refresh once, when the window first opens, as ResizeListener does
 * on a resize.
 */
package app.realview;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener
	extends WindowAdapter
{


	@Override
	public void windowOpened(WindowEvent e) {
		dialog.renderPanel.refreshLayout();
	}

	final RealViewDialog dialog;

	WindowOpenedListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
