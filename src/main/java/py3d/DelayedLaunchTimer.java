/*
 * Wraps a Swing timer whose listener is this object, so startTimer leads to loadScene on the event
 * thread.
 */
package py3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

//
//	Runs loadScene once, two seconds after the timer is started
//
class DelayedLaunchTimer
implements ActionListener {
	private Timer delayTimer;
	final TheaterWindow theater;

	public DelayedLaunchTimer(TheaterWindow theaterwindow) {
		theater = theaterwindow;
		delayTimer = new Timer(2000, this);
		// Without this the timer would fire every 2000 ms and run loadScene again each time.
		delayTimer.setRepeats(false);
	}

	public void actionPerformed(ActionEvent ae) {
		theater.loadScene();
	}

	public void startTimer() {
		delayTimer.start();
	}
}
