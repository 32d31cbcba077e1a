/*
 * A label that queues text, foreground and visibility changes and applies them together when a
 * one-shot 2 ms Swing timer fires. The listener reads the fields at that moment, so the last value
 * set wins.
 */
package app.widgets;

import java.awt.Color;

import javax.swing.Timer;

public class DelayedStateLabel extends ScaledLabel {
	String pendingText = null;
	Color pendingForeground = null;
	/**
	 * Starts from the label's own state, so a flag left untouched changes nothing when the timer
	 * fires.
	 */
	boolean pendingVisible = isVisible();
	boolean pendingEnabled = isEnabled();
	private Timer timer = new Timer(2, new DeferredVisibilityListener(this));
	
	public  DelayedStateLabel() {
		timer.setRepeats(false);
	}

	public void setPendingText(String text) {
		pendingText = text;
		timer.start();
	}

	public void setPendingForeground(Color foreground) {
		pendingForeground = foreground;
		timer.start();
	}
	
	
	public void setPendingVisible(boolean visible) {
		pendingVisible = visible;
		timer.start();
	}
}
