/*
 * A spinner whose enabled state is queued and applied by a one-shot 2 ms Swing timer, which reads
 * the field when it fires, so the last call wins.
 */
package app.widgets;

import java.awt.Color;

import javax.swing.JSpinner;
import javax.swing.Timer;

public class DelayedSpinner extends JSpinner {
	Color pendingForeground = null;
	boolean pendingEnabled = false;
	private Timer timer = new Timer(2, new DeferredSpinnerListener(this));
	
	public  DelayedSpinner() {
		timer.setRepeats(false);
	}

	public void setPendingEnabled(boolean enabled) {
		pendingEnabled = enabled;
		timer.start();
	}
}
