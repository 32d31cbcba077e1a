/*
 * Blinks the status text of every wizard panel: while started, a repeating 500 ms Swing timer
 * flips a color between black and red and pushes it to each entry of the dialog's steps array.
 */
package app.purchase;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/** blinking text */
class ColorBlinker implements ActionListener {
	private Timer timer;
	private Color blinkColor;
	final UpgradeCatalogDialog owner;

	/** constructor */
	public ColorBlinker(UpgradeCatalogDialog target) {
		owner = target;
		timer = new Timer(500, this);
		blinkColor = Color.black;
		timer.setRepeats(true);
	}

	/** toggle the text color between black and red */
	public void actionPerformed(ActionEvent e) {
		// Comparing by identity works because blinkColor only ever holds the Color.black or
		// Color.red constants.
		if (blinkColor == Color.black) {
			blinkColor = Color.red;
		} else {
			blinkColor = Color.black;
		}
		for (int i = 0; i < owner.steps.length; i++) {
			owner.steps[i].setColor(blinkColor);
		}
	}

	public void startBlinking() {
		timer.start();
	}

	public void stopBlinking() {
		timer.stop();
	}
}
