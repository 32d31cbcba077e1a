/*
 * A JButton that is opaque, never takes focus and paints no focus ring. Its paint turns on
 * fractional metrics and text antialiasing for the superclass paint.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class AntialiasedButton extends JButton {
	final long serialVersionUID = 1L;
	private float scale = 1;

	public AntialiasedButton() {
		super();
		configure();
	}

	private void configure() {
		setOpaque(true);
		setFocusable(false);
		setFocusPainted(false);
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paint(g);
		// Both hints are then switched off rather than restored, so later painting with the same
		// Graphics sees them off.
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}
}
