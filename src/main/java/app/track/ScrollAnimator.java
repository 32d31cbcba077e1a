/*
 * Scrolls the track content horizontally over repeated 30 ms timer ticks. scrollTo records the
 * start, the clamped target and the distance, then starts the timer. Each tick moves part of the
 * way, and the last tick sets the exact target.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

// Handles smooth animated scrolling of the track content panel.

class ScrollAnimator implements ActionListener {

	final TrackPanel panel;

	private int totalFrames;
	private int framesLeft;
	private int startX;
	private int target;
	private int step;
	private int distance;
	private boolean fireEvents;
	private Timer timer;

	public ScrollAnimator( TrackPanel panel ) {
		this.panel = panel;
		totalFrames = 20;
		fireEvents = false;
		timer = new Timer(30, this);
		timer.setRepeats(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Stop when done. Set value
		if (--framesLeft < 0) {
			timer.stop();
			// Offsets are kept positive here and negated for setScrollX, to match the negated
			// content location read in scrollTo.
			panel.setScrollX(-startX - distance, fireEvents);
			return;
		}

		// Animate value
		int val = startX + distance - step;
		panel.setScrollX(-val, fireEvents);
		// Step shrinks by a factor of 1.25, so scrolling from 0 to 100 lands at 50, 60, 68 and 74.
		step = Math.round(step / 1.25f);

		// Reduce animation time
		if (step == 0)
			framesLeft = 0;

	}

	/**
	 * Reuses whatever fireEvents was last set to, which is false until the two-argument form is
	 * called.
	 */
	public void scrollTo( int x ) {
		framesLeft = totalFrames;
		startX = -panel.content.getLocation().x;
		target = Math.max(x, 0);
		distance = target - startX;
		step = distance / 2;
		timer.start();
	}

	public void scrollTo( int x, boolean fire ) {
		this.fireEvents = fire;
		framesLeft = totalFrames;
		startX = -panel.content.getLocation().x;
		target = Math.max(x, 0);
		distance = target - startX;
		step = distance / 2;
		timer.start();
	}

}
