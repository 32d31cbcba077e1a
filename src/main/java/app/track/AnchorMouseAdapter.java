/*
 * Keeps two flags on a page anchor in step with the mouse: dragging holds from press to release,
 * and hovered holds while the pointer is inside.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnchorMouseAdapter extends MouseAdapter {

	final PageAnchor owner;

	AnchorMouseAdapter( PageAnchor owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		owner.dragging = true;
	}

	@Override
	public void mouseReleased ( MouseEvent e ) {
		owner.dragging = false;
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
		owner.hovered = true;
		// Repaint so the anchor's look follows the changed hover flag.
		owner.repaint();
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		owner.hovered = false;
		owner.repaint();
	}

}
