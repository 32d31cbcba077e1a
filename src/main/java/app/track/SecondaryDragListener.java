/*
 * Passes each mouse drag on its component to the owning TrackPanel's onDragEvent, the same handler
 * the scroll drag listener uses.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class SecondaryDragListener extends MouseMotionAdapter {

	final TrackPanel owner;

	SecondaryDragListener( TrackPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		owner.onDragEvent(e);
	}

}
