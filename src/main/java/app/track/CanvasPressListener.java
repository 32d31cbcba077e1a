/*
 * Sends each mouse press on the component it listens to into the owning TrackPanel's
 * onLeftHandlePressed.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CanvasPressListener extends MouseAdapter {

	final TrackPanel owner;

	CanvasPressListener( TrackPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.onLeftHandlePressed(e);
	}


}
