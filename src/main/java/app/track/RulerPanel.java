/*
 * Paints the track's page ruler, shifted by the track origin, with a tick for each page start and
 * a number at page breaks, plus red start and blue end markers. Dragging scrolls the track: a
 * press records x, each drag scrolls by the distance from that point, and a release clamps the
 * scroll.
 */
package app.track;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 *  RulerPanel contains the ruler at the top of the track.
 */
public class RulerPanel extends JPanel {

	private Font labelFont = new Font("Dialog", Font.PLAIN, 12);
	private Font smallFont = new Font("Dialog", Font.PLAIN, 11);

	/**
	 * A position of -1 means no marker is drawn.
	 */
	private int startMarker = -1;
	private int endMarker = -1;

	private TrackPanel context;

	public RulerPanel() {
		try {
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RulerPanel(TrackPanel owner) {
		try {
			context = owner;
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from constructors.
	 */
	private void initialize() {
		setLayout(null);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		addMouseMotionListener(new RulerMouseMotionListener(this));
		addMouseListener(new RulerMouseListener(this));
	}

	@Override
	public void paint(Graphics g) {

		super.paint(g);

		setFont(labelFont);
		g.setColor(Color.darkGray);

		// j is how far each label starts left of its tick. It grows by 4 each time the page number
		// gains a digit; for example, with fewer than 1000 pages, page 25 has j = 8.
		int j = 4;
		int k = 0;
		int c;
		if (context.pageStarts != null && context.pageStarts.length > 999)
			j--;

		if (context.pageStarts != null) {
			for (int i = 0; i < context.pageStarts.length; i++) {
				c = context.pageStarts[i];

				if ( (i == 10) | (i == 100) | (i == 1000))
					j += 4;

				// Page breaks and page 0 get an 8-pixel tick with a number; every other page gets
				// a 4-pixel tick.
				if ( (context.pageBreaks[i]) | (i == 0)) {
					g.drawLine(c + context.origin, 0, c + context.origin, 8);

					if (k < 1000 && i > 1000)
						setFont(smallFont);

					k = i;

					g.drawString(Integer.toString(i), c - j + context.origin, 20);
				} else {
					g.drawLine(c + context.origin, 0, c + context.origin, 4);
				}

			}
		}

		// Set color to red.
		g.setColor(Color.red);
		drawStartMarker(g);

		// Set color to blue.
		g.setColor(Color.blue);
		drawEndMarker(g);
	}

	//==========================================================================
	// Event handling
	//==========================================================================

	private int dragStartX;

	void onDrag(MouseEvent e) {
		// The offset is measured from the press point, not from the previous drag event.
		context.adjustScroll(dragStartX - e.getX(), false);
	}

	void onPress(MouseEvent e) {
		dragStartX = e.getX();
	}

	final void onRelease(MouseEvent e) {
		context.clampScroll();
	}

	//==========================================================================

	private void drawStartMarker(Graphics g) {
		// Markers are drawn only while the zoom spinner is unlocked.
		if (context.zoomSpinner.isUnlocked()) {
			if (startMarker != -1) {
				g.drawLine(startMarker, 5, startMarker, 30);
			}
		}
	}

	private void drawEndMarker(Graphics g) {
		// Decide whether to draw the marker or not.
		if (context.zoomSpinner.isUnlocked()) {
			if (endMarker != -1) {
				g.drawLine(endMarker, 5, endMarker, 30);
			}
		}
	}

	/**
	 * In XOR mode, drawing the same line twice erases it, so the old marker is redrawn to remove
	 * it before the new one is drawn. Any type other than PageAnchor.LEFT moves the end marker.
	 */
	void setMarker(int type, int position, Graphics g) {
		if (g != null) {
			if (type == PageAnchor.LEFT) {
				g.setXORMode(Color.cyan);
				drawStartMarker(g);
				startMarker = position;
				drawStartMarker(g);
			} else {
				g.setXORMode(Color.yellow);
				drawEndMarker(g);
				endMarker = position;
				drawEndMarker(g);
			}
		}
	}
}
