/*
 * Re-runs the render panel's layout refresh each time the watched component reports a resize.
 */
package app.realview;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {


	@Override
	public void componentResized(ComponentEvent e) {
		dialog.renderPanel.refreshLayout();
	}

	final RealViewDialog dialog;

	ResizeListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
