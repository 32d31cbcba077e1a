/*
 * Relays pointer enter and exit on a hover icon panel to its onEntered and onExited, which swap
 * its background colour.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class IconPanelMouseAdapter extends MouseAdapter {

	final HoverIconPanel owner;

	IconPanelMouseAdapter( HoverIconPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseEntered( MouseEvent e) {
		owner.onEntered(e);
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		owner.onExited(e);
	}

}
