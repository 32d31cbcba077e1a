/*
 * Paints the field background in layers: an optional fill, the background image (left out in drag
 * mode), a grid of dots or lines placed with the EventBus's spacing, offset, scale and origin, and
 * then the border rectangle, all drawn at the pen width, with the caller's stroke put back
 * afterwards. The border, in field units, limits where grid positions fall, and the plot area, in
 * pixels, limits the fill, image and grid lines. reset, setLineColor, setFillColor, setRange,
 * setMode and a successful loadImage notify the PainterListeners; the other setters only store
 * values that take effect at the next paint.
 */
package app.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * Paints the field background: the surface image, the grid of the GRID line (spacing, offset and
 * step taken from the EventBus) and the border of the BORD line.
 */
public class GridPainter {

	// grid styles (index of the style choice)
	public static final int STYLE_DOTS = 0;
	public static final int STYLE_LINES = 1;
	public static final int STYLE_NONE = 2;
	public static int defaultStyle = STYLE_LINES;

	// modes: normal paints everything, drag mode skips the image while the grid is dragged
	public static final int NORMAL_MODE = 0;
	public static final int DRAG_MODE = 1;

	private final Toolkit toolkit;
	private final EventBus config;
	private final Vector<PainterListener> listeners = new Vector<PainterListener>();

	private GridModel model = null;
	private Image image = null;
	private int penWidth = 1;
	/**
	 * Divides the EventBus spacing into finer cells: spacing 8 with step 4 puts grid positions
	 * every 2 field units. The setter keeps it at least 1.
	 */
	private int gridStep = 1;
	private int mode = NORMAL_MODE;
	private Color gridColor = Color.lightGray;
	private Color borderColor = Color.black;
	/**
	 * Null means no fill is painted under the image.
	 */
	private Color fillColor = null;

	// border in field units
	private float x1 = 0, y1 = 0, x2 = 0, y2 = 0;
	// plot area in pixels
	private int areaX = 0, areaY = 0, areaW = 0, areaH = 0;

	public GridPainter(Toolkit toolkit, EventBus config) {
		this.toolkit = toolkit;
		this.config = config;
	}

	public void addPainterListener(PainterListener l) {
		listeners.add(l);
	}

	public void removePainterListener(PainterListener l) {
		listeners.remove(l);
	}

	private void fireChanged() {
		PainterEvent e = new PainterEvent(this);
		// Iterates over a copy, so a listener may add or remove listeners while being notified.
		for (PainterListener l : new Vector<PainterListener>(listeners)) {
			l.painterChanged(e);
		}
	}

	public void reset() {
		if (image != null) {
			image.flush();
		}
		image = null;
		fireChanged();
	}

	public void setModel(GridModel m) {
		model = m;
	}

	public GridModel getModel() {
		return model;
	}

	public void setPenWidth(int w) {
		// Zero or negative widths become 1, so BasicStroke always gets a positive width.
		penWidth = Math.max(w, 1);
	}

	public void setGridStep(int s) {
		gridStep = Math.max(s, 1);
	}

	public void setGridColor(Color c) {
		gridColor = c;
	}

	public void setLineColor(Color c) {
		// Writes the same field as setGridColor but also notifies listeners.
		gridColor = c;
		fireChanged();
	}

	public void setFillColor(Color c) {
		fillColor = c;
		fireChanged();
	}

	public void setBorderColor(Color c) {
		borderColor = c;
	}

	public void setBorder(float x1, float y1, float x2, float y2) {
		// Sorts each pair so x1 <= x2 and y1 <= y2, which the grid loops rely on because they
		// count upward from x1 to x2; for example (10, 0, 2, 5) stores x from 2 to 10.
		this.x1 = Math.min(x1, x2);
		this.x2 = Math.max(x1, x2);
		this.y1 = Math.min(y1, y2);
		this.y2 = Math.max(y1, y2);
	}

	public void setRange(float x1, float y1, float x2, float y2) {
		setBorder(x1, y1, x2, y2);
		fireChanged();
	}

	public void setPlotArea(int x, int y, int w, int h) {
		// A negative size is turned into a positive one anchored at the other corner: x 100 with w
		// -40 gives areaX 60 and areaW 40.
		areaX = w < 0 ? x + w : x;
		areaY = h < 0 ? y + h : y;
		areaW = Math.abs(w);
		areaH = Math.abs(h);
	}

	public void setArea(int x, int y, int w, int h) {
		setPlotArea(x, y, w, h);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int m) {
		mode = m;
		fireChanged();
	}

	/** Loads an image completely; false when it could not be loaded. */
	public boolean loadImage(Image img, MediaTracker tracker, int x, int y, int w, int h) {
		tracker.addImage(img, 0);
		try {
			// Blocks the calling thread until every image registered under ID 0 on this tracker
			// has finished loading or failed.
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code further up can still see the interruption.
			Thread.currentThread().interrupt();
			return false;
		}
		if (tracker.isErrorID(0)) {
			return false;
		}
		// The image and plot area change only when loading succeeded; a failure leaves the
		// previous image in place.
		image = img;
		setPlotArea(x, y, w, h);
		fireChanged();
		return true;
	}

	public void drawImage(Image img, MediaTracker tracker, int x, int y, int w, int h) {
		loadImage(img, tracker, x, y, w, h);
	}

	public void render(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (fillColor != null) {
			g.setColor(fillColor);
			g.fillRect(areaX, areaY, areaW, areaH);
		}
		if (image != null && mode != DRAG_MODE) {
			g.drawImage(image, areaX, areaY, areaW, areaH, null);
		}
		Stroke old = null;
		// Only a Graphics2D takes a stroke; on a plain Graphics the grid and border are drawn at
		// the default width.
		if (g instanceof Graphics2D) {
			old = ((Graphics2D) g).getStroke();
			((Graphics2D) g).setStroke(new BasicStroke(penWidth));
		}
		paintGrid(g);
		g.setColor(borderColor);
		g.drawRect(areaX, areaY, areaW, areaH);
		// Puts the caller's stroke back so its later drawing is not thickened.
		if (old != null) {
			((Graphics2D) g).setStroke(old);
		}
	}

	private void paintGrid(Graphics g) {
		if (config.gridStyle == STYLE_NONE || gridColor == null) {
			return;
		}
		// Cell size in field units along each axis.
		float cx = (float) config.xSpacing / gridStep;
		float cy = (float) config.ySpacing / gridStep;
		// Skips the grid when a cell would be under 2 pixels on either axis; for example 0.5 units
		// at scale 3 gives 1.5 pixels. A zero spacing also stops here, so the loops below always
		// advance.
		if (Math.abs(cx * config.scaleX) < 2 || Math.abs(cy * config.scaleY) < 2) {
			return; // too dense to show
		}
		g.setColor(gridColor);
		int left = areaX, right = areaX + areaW, top = areaY, bottom = areaY + areaH;
		// First grid position at or after the border, aligned to the offset: offset 1, cell 5 and
		// x1 12 give ceil(11 / 5) = 3, so 1 + 15 = 16.
		float startX = config.xOffset + (float) Math.ceil((x1 - config.xOffset) / cx) * cx;
		float startY = config.yOffset + (float) Math.ceil((y1 - config.yOffset) / cy) * cy;
		for (float x = startX; x <= x2; x += cx) {
			int sx = Math.round(x * config.scaleX) + config.originX;
			// Line style draws the full height of the plot area at each x. Any style other than
			// lines and none falls through to dots.
			if (config.gridStyle == STYLE_LINES) {
				g.drawLine(sx, top, sx, bottom);
				continue;
			}
			for (float y = startY; y <= y2; y += cy) {
				int sy = Math.round(y * config.scaleY) + config.originY;
				// A zero-length line marks one dot at each grid crossing.
				g.drawLine(sx, sy, sx, sy);
			}
		}
		// Horizontal lines come in a separate pass, because the loop above visits x positions
		// only.
		if (config.gridStyle == STYLE_LINES) {
			for (float y = startY; y <= y2; y += cy) {
				int sy = Math.round(y * config.scaleY) + config.originY;
				g.drawLine(left, sy, right, sy);
			}
		}
	}

	public Toolkit getToolkit() {
		return toolkit;
	}
}
