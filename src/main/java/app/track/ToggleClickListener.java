/*
 * On each mouse press, flips the track panel's bin button, then shows or hides the range to match
 * its new selected state.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleClickListener extends MouseAdapter {

	final TrackPanel owner;

	ToggleClickListener( TrackPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		owner.binIcon.toggleItem();
		owner.setRangeVisible(owner.binIcon.isSelected());
	}
}
