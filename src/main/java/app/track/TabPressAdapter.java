/*
 * Passes mouse presses on the right edge handle to TrackPanel.onRightHandlePressed, which picks
 * the anchor to drag.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabPressAdapter extends MouseAdapter {
	final TrackPanel track;

	TabPressAdapter(TrackPanel t) {
		track = t;
	}

	public void mousePressed(MouseEvent m) {
		track.onRightHandlePressed(m);
	}
}
