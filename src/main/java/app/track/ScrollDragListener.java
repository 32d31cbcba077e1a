/*
 * Passes each mouse drag on the component it listens to into the owning TrackPanel's onDragEvent.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ScrollDragListener extends MouseMotionAdapter {

	final TrackPanel owner;

	ScrollDragListener( TrackPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mouseDragged( MouseEvent e ) {
		owner.onDragEvent(e);
	}

}
