/*
 * A text area whose text change is queued and applied by a one-shot 2 ms Swing timer; the listener
 * reads the field when it fires, so the last text wins.
 */
package app.widgets;

import java.awt.Color;

import javax.swing.Timer;

public class DelayedLabel extends PaddedTextArea {
	String pendingText = null;
	Color pendingForeground = null;
	private Timer timer = new Timer(2, new DeferredLabelListener(this));
	
	public  DelayedLabel() {
		timer.setRepeats(false);
	}

	public void setPendingText(String text) {
		pendingText = text;
		timer.start();
	}
}
