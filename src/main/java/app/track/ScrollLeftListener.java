/*
 * Forwards the scroll-left button's action events to TrackPanel.onScrollLeftAction, which scrolls
 * the view and refreshes the anchors.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollLeftListener implements ActionListener {
	final TrackPanel track;

	ScrollLeftListener(TrackPanel t) {
		track = t;
	}

	public void actionPerformed(ActionEvent e) {
		track.onScrollLeftAction(e);
	}
}
