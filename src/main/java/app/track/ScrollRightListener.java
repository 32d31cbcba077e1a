/*
 * Forwards the scroll-right button's action events to TrackPanel.onScrollRightAction, which
 * scrolls the view and refreshes the anchors.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollRightListener implements ActionListener {
	final TrackPanel track;

	ScrollRightListener(TrackPanel t) {
		track = t;
	}

	public void actionPerformed(ActionEvent e) {
		track.onScrollRightAction(e);
	}
}
