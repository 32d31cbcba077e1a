package app.mideTor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Resize corner of the production sheet: dragging resizes the sheet. */
class BasicEditionListener extends MouseMotionAdapter {
	final ProductionPanel owner;

	BasicEditionListener(ProductionPanel owner) {
		this.owner = owner;
	}

	public void mouseDragged(MouseEvent e) {
		// Every drag event resizes, starting from the press in startDrag.
		owner.resizeByDrag(e);
	}
}
