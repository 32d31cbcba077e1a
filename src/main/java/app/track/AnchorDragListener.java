/*
 * Passes each mouse drag over a page anchor straight to that anchor's handleClick.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class AnchorDragListener extends MouseMotionAdapter {

	final PageAnchor owner;

	AnchorDragListener( PageAnchor owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		owner.handleClick(e);
	}

}
