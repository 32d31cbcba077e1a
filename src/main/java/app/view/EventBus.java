package app.view;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import app.coords.FloatSeries;
import app.coords.Vector2;

/**
 * The field-to-screen view transform (despite its name, not an event bus). It maps field
 * positions (Vector2, in grid units) to screen points and back, holds the grid geometry read from
 * a grid's GRID/BORD/UNIT lines, and tells its listeners when the view changes.
 */
public class EventBus {

	// view surface in pixels
	public int width = 640;
	public int height = 480;

	// pixels per field unit; scaleX and scaleY are the same value, kept per axis for the callers
	public float scale = 1.0f;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public float zoom = 1.0f;

	// screen point of field position (0,0); offsetX/offsetY hold the same point
	public int originX = 0;
	public int originY = 0;
	public int offsetX = 0;
	public int offsetY = 0;

	// length of the performer trails drawn in printouts, in pixels
	public int trailLength = 20;

	// marker sizes in pixels
	public float performerScale = 3.0f;
	public float markerScale = 12.0f;

	// coordinate text scales (field units to the unit shown)
	public float longitudeScale = 1.0f;
	public float latitudeScale = 1.0f;

	// grid geometry (GRID line: spacing and offset per axis, step subdivisions)
	public int xSpacing = 5;
	public int ySpacing = 5;
	public int xOffset = 0;
	public int yOffset = 0;
	public int step = 1;
	public int gridStyle = 0;
	public int unitCode = 0;
	public int zoomLevel = 0;

	// grid geometry in pixels, derived from the above
	public float cellWidth = 1.0f;
	public float cellHeight = 1.0f;
	public float spacingX = 1.0f;
	public float spacingY = 1.0f;
	public float tickSpacing = 1.0f;
	public float valueMulX = 1.0f;
	public float valueMulY = 1.0f;
	public float valueDivX = 1.0f;
	public float valueDivY = 1.0f;
	public float valueRangeX = 1.0f;
	public float valueRangeY = 1.0f;
	public int pixelRangeX = 1;
	public int pixelRangeY = 1;

	// field bounds shown in the view
	private float minX = -50.0f;
	private float minY = -30.0f;
	private float maxX = 50.0f;
	private float maxY = 30.0f;
	private float margin = 0.0f;

	// shift of the view in field units: field point (-panX, -panY) is shown at the centre
	private int panX = 0;
	private int panY = 0;
	private boolean flipped = false;
	private String fontPath = "";

	private final Object source;
	private final Vector<EventBusListener> listeners = new Vector<EventBusListener>();
	private final Vector<SettingsListener> settingsListeners = new Vector<SettingsListener>();

	public EventBus() {
		this(null);
	}

	/**
	 * @param settings the settings this view follows; a listener among them is registered
	 */
	public EventBus(Object settings) {
		this.source = settings;
		// Only an EventBusListener is registered; null and other objects are ignored.
		register(settings);
		update();
	}

	public Object getSource() {
		return source;
	}

	// ------------------------------------------------------------------ listeners

	public void register(Object listener) {
		if (listener instanceof EventBusListener) {
			addListener((EventBusListener) listener);
		}
	}

	public void addListener(EventBusListener l) {
		// Null and repeated listeners are ignored, so a listener added twice hears each event
		// once.
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(EventBusListener l) {
		listeners.remove(l);
	}

	public void addChangeListener(SettingsListener l) {
		if (l != null && !settingsListeners.contains(l)) {
			settingsListeners.add(l);
		}
	}

	public void removeChangeListener(SettingsListener l) {
		settingsListeners.remove(l);
	}

	public void fireEvent(String key, Graphics g) {
		EventBusEvent e = new EventBusEvent(this, key, g);
		// A copy is walked, so listeners may add or remove listeners during dispatch.
		for (EventBusListener l : new Vector<EventBusListener>(listeners)) {
			l.onEvent(e);
		}
	}

	private void fireSettingsChanged(String key) {
		SettingsEvent e = new SettingsEvent(this, key);
		for (SettingsListener l : new Vector<SettingsListener>(settingsListeners)) {
			l.settingsChanged(e);
		}
	}

	/** Recomputes the transform and tells every listener the view changed. */
	public void refreshViewport() {
		update();
		fireEvent("Viewport", null);
	}

	// ------------------------------------------------------------------ transform state

	private void update() {
		// The 0.001 floor avoids dividing by zero when the bounds are empty.
		float w = Math.max(maxX - minX + 2 * margin, 0.001f);
		float h = Math.max(maxY - minY + 2 * margin, 0.001f);
		// Example: 640x480 with bounds -50..50 by -30..30 and no margin gives min(6.4, 8) = 6.4
		// pixels per unit.
		scale = Math.max(Math.min(width / w, height / h) * zoom, 0.001f);
		scaleX = scale;
		scaleY = scale;
		// the bounds set the scale; field position (0,0) is at the centre, moved by the pan
		originX = width / 2 + Math.round(panX * scale);
		originY = height / 2 + Math.round(panY * scale);
		offsetX = originX;
		offsetY = originY;
		// Marker sizes follow the scale, with floors of 2 and 8 pixels.
		performerScale = Math.max(scale * 0.6f, 2.0f);
		markerScale = Math.max(scale * 2.0f, 8.0f);
		int sub = Math.max(step, 1);
		// a cell is one field unit in pixels: the designer's handles snap to cells and its label
		// offsets (MARK) count in them; the grid lines and ticks go by the grid spacing
		cellWidth = scale;
		cellHeight = scale;
		// Example: xSpacing 5 at scale 6.4 gives 32 pixels with step 1 and 8 pixels with step 4.
		spacingX = Math.max(xSpacing * scale / sub, 1.0f);
		spacingY = Math.max(ySpacing * scale / sub, 1.0f);
		tickSpacing = spacingX;
		valueMulX = xSpacing;
		valueMulY = ySpacing;
		valueDivX = sub;
		valueDivY = sub;
		// the bounds' range in whole cells, so valueRange / pixelRange is one cell's value (one unit)
		pixelRangeX = Math.max(Math.round(maxX - minX), 1);
		pixelRangeY = Math.max(Math.round(maxY - minY), 1);
		valueRangeX = pixelRangeX;
		valueRangeY = pixelRangeY;
	}

	/** Scales the view so the field rectangle (plus a margin in field units) fits it. */
	public void setBounds(float x1, float y1, float x2, float y2, float border) {
		// The corners may be given in any order.
		minX = Math.min(x1, x2);
		maxX = Math.max(x1, x2);
		minY = Math.min(y1, y2);
		maxY = Math.max(y1, y2);
		margin = border;
		update();
		// Only the "Bounds" settings event fires, not the "Viewport" event; refreshViewport sends
		// that one.
		fireSettingsChanged("Bounds");
	}

	public void fitBounds(float x1, float y1, float x2, float y2, float border) {
		// The pan is reset first, so the fitted rectangle is centred.
		panX = 0;
		panY = 0;
		setBounds(x1, y1, x2, y2, border);
	}

	/** The grid designer's frame values: left, top, right, bottom and a margin. */
	public void setValues(float left, float top, float right, float bottom, float border) {
		setBounds(left, top, right, bottom, border);
	}

	public void setViewportSize(int w, int h) {
		// Sizes below 1 become 1; no event is fired.
		width = Math.max(w, 1);
		height = Math.max(h, 1);
		update();
	}

	public void setSurfaceSize(int w, int h) {
		setViewportSize(w, h);
	}

	public void setCanvasSize(int w, int h) {
		setViewportSize(w, h);
	}

	public void setWidth(int w) {
		setViewportSize(w, height);
	}

	public Dimension getSurfaceSize() {
		return new Dimension(width, height);
	}

	public Dimension getCanvasSize() {
		return getSurfaceSize();
	}

	public Dimension getPageSize() {
		return getSurfaceSize();
	}

	/** Shifts the view so that field point (-x, -y) is shown at the centre. */
	public void setOffset(int x, int y) {
		panX = x;
		panY = y;
		refreshViewport();
	}

	/** Centres the view on the field point (x, y). */
	public void setOrigin(int x, int y) {
		// Negated so that (x, y) lands at the centre: originX becomes width/2 - x * scale.
		setOffset(-x, -y);
	}

	/** The shift of the view in field units (see setOffset). */
	public Point getOffset() {
		return new Point(panX, panY);
	}

	/** Zooms in (positive) or out (negative) by the given percentage. */
	public void zoomBy(int percent) {
		// +25 multiplies by 1.25 and -25 by 0.75, so +25 then -25 leaves 0.9375 of the start.
		// zoomLevel is not changed here.
		zoom = Math.max(zoom * (100 + percent) / 100.0f, 0.01f);
		refreshViewport();
		fireSettingsChanged("Zoom");
	}

	public void setTrailLength(int length) {
		trailLength = Math.max(length, 0);
	}

	/** How many text rows of the font, drawn at the given zoom, fit in the view's height. */
	public int computeVisibleRows(Graphics g, Font f, float zoomFactor) {
		if (g == null || f == null) {
			return 0;
		}
		float rowHeight = Math.max(g.getFontMetrics(f).getHeight() * zoomFactor, 1.0f);
		// Truncated to whole rows.
		return (int) (height / rowHeight);
	}

	public void translate(int dx, int dy) {
		setOffset(panX + dx, panY + dy);
	}

	/** Shifts the view horizontally by dx field units. */
	public void shift(int dx) {
		translate(dx, 0);
		// "Offset" fires after the "Viewport" event that setOffset has already sent.
		fireSettingsChanged("Offset");
	}

	public void setZoom(int level) {
		zoomLevel = level;
		// Example: level 2 gives 1.25^2 = 1.5625. The transform is updated without a "Viewport"
		// event.
		zoom = (float) Math.pow(1.25, level);
		update();
		fireSettingsChanged("Zoom");
	}

	public float getZoom() {
		return zoom;
	}

	public float getScale() {
		return scale;
	}

	public void setFlipped(boolean f) {
		// The origin is not recomputed and no event fires; the next point conversion uses the
		// flag, and BasePanel sees the change through its view key.
		flipped = f;
	}

	public boolean isFlipped() {
		return flipped;
	}

	public boolean isReversed() {
		return flipped;
	}

	// ------------------------------------------------------------------ grid

	public void setGrid(int xs, int ys, int xo, int yo) {
		// Spacings are at least 1; offsets may have any value.
		xSpacing = Math.max(xs, 1);
		ySpacing = Math.max(ys, 1);
		xOffset = xo;
		yOffset = yo;
		update();
		fireSettingsChanged("Grid");
	}

	public void setXSpacing(int v) {
		setGrid(v, ySpacing, xOffset, yOffset);
	}

	public void setYSpacing(int v) {
		setGrid(xSpacing, v, xOffset, yOffset);
	}

	public void setXOffset(int v) {
		setGrid(xSpacing, ySpacing, v, yOffset);
	}

	public void setYOffset(int v) {
		setGrid(xSpacing, ySpacing, xOffset, v);
	}

	public void setStep(int s) {
		step = Math.max(s, 1);
		update();
		fireSettingsChanged("Step");
	}

	public void setGridStyle(int style) {
		// Neither setGridStyle nor setUnits fires an event; setUnitIndex does.
		gridStyle = style;
	}

	public void setUnits(int code) {
		unitCode = code;
	}

	public void setUnitIndex(int code) {
		unitCode = code;
		fireSettingsChanged("Units");
	}

	/** Nearest point of the step grid (step subdivisions per step, counted from the grid offset). */
	public Vector2 snapToGrid(Vector2 p) {
		// This ignores the grid spacing and splits one field unit into step parts. Example: step 4
		// snaps 2.3 to 2.25.
		float cell = 1f / Math.max(step, 1);
		return new Vector2(xOffset + Math.round((p.x - xOffset) / cell) * cell,
				yOffset + Math.round((p.y - yOffset) / cell) * cell);
	}

	/**
	 * Snaps a field position: to the grid, into the field bounds, or both. lift divides the grid
	 * cell further (e.g. 4 snaps to quarter cells).
	 */
	public Vector2 snap(Vector2 p, int lift, boolean toGrid, boolean toBounds) {
		Vector2 r = new Vector2(p);
		if (toGrid) {
			// Example: xSpacing 5, step 1, lift 4 gives a 1.25 cell, so 3.0 snaps to 2.5.
			float cx = (float) xSpacing / Math.max(step, 1) / Math.max(lift, 1);
			float cy = (float) ySpacing / Math.max(step, 1) / Math.max(lift, 1);
			r = new Vector2(xOffset + Math.round((p.x - xOffset) / cx) * cx,
					yOffset + Math.round((p.y - yOffset) / cy) * cy);
		}
		if (toBounds) {
			// Clamped to the bounds without the margin.
			r = new Vector2(Math.max(minX, Math.min(maxX, r.x)), Math.max(minY, Math.min(maxY, r.y)));
		}
		return r;
	}

	public Vector2 mapCell(Vector2 cell) {
		return snapToGrid(cell);
	}

	// ------------------------------------------------------------------ points

	public Point toScreenPoint(Vector2 v) {
		int x = Math.round(v.x * scale);
		int y = Math.round(v.y * scale);
		// Flipping mirrors both axes through the origin.
		if (flipped) {
			x = -x;
			y = -y;
		}
		return new Point(originX + x, originY + y);
	}

	public Point toScreen(Vector2 v) {
		return toScreenPoint(v);
	}

	public Point toPoint(Vector2 v) {
		return toScreenPoint(v);
	}

	public Point transform(Vector2 v) {
		return toScreenPoint(v);
	}

	public Point mapToScreen(Vector2 v) {
		return toScreenPoint(v);
	}

	public Point toStage(Vector2 v) {
		return toScreenPoint(v);
	}

	public Point locate(Vector2 v) {
		return toScreenPoint(v);
	}

	public Vector2 toWorld(Point p) {
		// toScreenPoint rounds, so a round trip can be off by up to half a pixel divided by the
		// scale.
		float x = (p.x - originX) / scale;
		float y = (p.y - originY) / scale;
		if (flipped) {
			x = -x;
			y = -y;
		}
		return new Vector2(x, y);
	}

	public Vector2 convert(Point p) {
		return toWorld(p);
	}

	public Vector2 toCell(Point p) {
		return toWorld(p);
	}

	// ------------------------------------------------------------------ lengths

	/** Field length to pixels. */
	public float toScreen(float length) {
		return length * scale;
	}

	// A tool panel's intervals and the lengths along a link path are both field lengths (the
	// filled shape tool scales its intervals to pixels by scaleX itself), so these keep the value.
	public float toPixels(float length) {
		return length;
	}

	public float getPixelsFor(float length) {
		return length;
	}

	public float getScale(float length) {
		return length;
	}

	public FloatSeries makeSeries(FloatSeries lengths) {
		return lengths;
	}

	public FloatSeries get(FloatSeries lengths) {
		return lengths;
	}

	public FloatSeries convert(FloatSeries lengths) {
		return lengths;
	}

	/** Pixels to field length. */
	public float toWorld(float pixels) {
		return pixels / scale;
	}

	/**
	 * These keep the value as well; only the toWorld, toWorldLength, scale, scaleLength and
	 * convert overloads taking pixels divide by the scale.
	 */
	public float toValue(float length) {
		return length;
	}

	public float unscale(float length) {
		return length;
	}

	public float convertBack(float length) {
		return length;
	}

	public float fromScreen(float length) {
		return length;
	}

	public float toDisplayLength(float length) {
		return length;
	}

	/** The field length of a number of screen pixels (arrow-key steps). */
	public float toWorldLength(float pixels) {
		return pixels / scale;
	}

	public float scale(float pixels) {
		return pixels / scale;
	}

	public float scaleLength(float pixels) {
		return pixels / scale;
	}

	/**
	 * Unlike convert(FloatSeries), this float overload divides by the scale.
	 */
	public float convert(float pixels) {
		return pixels / scale;
	}

	// ------------------------------------------------------------------ fonts

	/**
	 * The font scaled so that its height is size tenths of a field unit on screen (a grid's MARK
	 * size 10 gives labels one unit high, inside the grid's two-unit margin).
	 */
	public Font scaleFont(Graphics g, Font f, float size) {
		// Example: size 10 at scale 6.4 gives a 6.4-point font; it never goes below 1 point.
		return f.deriveFont(Math.max(size * scale / 10, 1.0f));
	}

	public void setFontPath(String path) {
		// null is stored as "".
		fontPath = path == null ? "" : path;
	}

	public String getFontPath() {
		return fontPath;
	}
}
