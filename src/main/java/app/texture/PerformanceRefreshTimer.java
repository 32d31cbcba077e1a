package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

// Fires once, right after creation, to show the dialog from the event thread.
class PerformanceRefreshTimer implements ActionListener {

	/**
	 * Holds the dialog so the timer callback can show it.
	 */
	final PerformanceDialog dialog;
	private Timer timer;
	public PerformanceRefreshTimer(PerformanceDialog dialog) {
		this.dialog = dialog;
		// A one millisecond, non repeating Swing timer runs showDialog once on the event thread,
		// after the caller has returned.
		timer = new Timer(1, this);
		timer.setRepeats(false);
		startTimer();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.showDialog();
	}

	public void startTimer() {
		timer.start();
	}

}
