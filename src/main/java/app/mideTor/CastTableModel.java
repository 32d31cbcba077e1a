package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Resize corner of the production sheet: a press starts the resize drag. */
class CastTableModel extends MouseAdapter {
	final ProductionPanel owner;

	CastTableModel(ProductionPanel owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		// A press records the drag start that mouseDragged resizes from.
		owner.startDrag(e);
	}
}
