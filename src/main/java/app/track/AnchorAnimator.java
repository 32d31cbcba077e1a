/*
 * Moves a page anchor toward a target x on a repeating 30 ms Swing timer. animateTo records the
 * start and the distance, then starts the timer. Each tick places the anchor closer to the target.
 * The final tick snaps the anchor to the target and rebalances the track's tabs.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Animates an anchor to a target position.
 */
class AnchorAnimator implements ActionListener {

	final PageAnchor anchor;

	private int totalFrames;
	private int framesLeft;
	private int startX;
	private int targetX;
	private int step;
	private int distance;
	private Timer timer;

	public AnchorAnimator( PageAnchor anchor ) {
		this.anchor = anchor;
		totalFrames = 20;
		timer = new Timer(30, this);
		timer.setRepeats(true);
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Stop when done. Set value
		if (--framesLeft < 0) {
			timer.stop();
			anchor.placeAt(startX + distance);
			anchor.track.balanceTabs();
			return;
		}

		// Animate value
		int val = startX + distance - step;
		anchor.placeAt(val);
		// Each tick lands at target minus step and then halves step, so going from 100 to 140 the
		// anchor lands at 120, 130, 135 and 137.
		step = Math.round(step / 2f);

		// Reduce animation time once the step reaches zero
		if (step == 0) {
			// A zero step drops the remaining frames; otherwise the 20-frame budget ends the
			// animation.
			framesLeft = 0;
		}
	}

	public void animateTo( int x ) {
		framesLeft = totalFrames;
		startX = anchor.getLocation().x;
		if ( anchor.side == PageAnchor.RIGHT )
			startX += TrackPanel.leftMargin;
		targetX = x;
		distance = targetX - startX;
		step = distance / 2;
		timer.start();
	}

}
