package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Fades the production sheet in or out in steps, repainting it at each opacity; at the end of a
 * fade-out the sheet is hidden.
 */
class MarkerToggleListener implements ActionListener {
	final ProductionPanel owner;
	/**
	 * One step every 30 ms; steps of 0.1 make a full fade about 10 ticks, or 300 ms.
	 */
	private final Timer timer = new Timer(30, this);
	private float opacity = 1.0f;
	private boolean showing = true;
	/** true while a fade runs */
	boolean fadeEnabled = false;
	/** true while a fade-in waits for the sheet to become visible */
	boolean pending = false;

	MarkerToggleListener(ProductionPanel owner) {
		this.owner = owner;
	}

	void fade(boolean show) {
		showing = show;
		fadeEnabled = true;
		if (show) {
			// A fade-in always starts from fully transparent.
			opacity = 0.0f;
			// pending is true only during the setVisible call, so painting done inside it sees the
			// fade-in waiting.
			pending = true;
			owner.setVisible(true);
			pending = false;
		}
		timer.start();
	}

	float getOpacity() {
		return opacity;
	}

	public void actionPerformed(ActionEvent e) {
		// Clamped to 0..1, so float rounding cannot overshoot the end values.
		opacity = Math.max(0.0f, Math.min(1.0f, opacity + (showing ? 0.1f : -0.1f)));
		owner.repaint();
		// The timer keeps running until opacity reaches 0 or 1.
		if (opacity > 0.0f && opacity < 1.0f) return;
		timer.stop();
		fadeEnabled = false;
		if (!showing) {
			owner.setVisible(false);
			// Reset after hiding, so the next plain show is fully opaque.
			opacity = 1.0f;
		}
	}
}
