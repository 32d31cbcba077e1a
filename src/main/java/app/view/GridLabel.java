package app.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import com.sygem.jazz3d3.Object3d;

import app.core.StringResources;

/**
 * One line of a field grid (a VT../HZ.. line of a GridModel): a major line with its label, a
 * minor line, a hash mark or a tick, placed at a field position along one axis.
 */
public class GridLabel {

	// direction
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;
	/**
	 * Aliases of VERTICAL and HORIZONTAL. Code here tests only against VERTICAL, so any other
	 * direction value is treated as horizontal.
	 */
	public static final int LONGITUDE = VERTICAL;
	public static final int LATITUDE = HORIZONTAL;
	public static final int X_KEY = VERTICAL;
	public static final int Y_KEY = HORIZONTAL;

	// kind
	public static final int MAJOR = 0;
	public static final int MINOR = 1;
	public static final int HASH_LEFT = 2;
	public static final int HASH_MIDDLE = 3;
	public static final int TICK = 4;

	// category returned by getType(): lines and marks can be measured from
	public static final int TYPE_LINE = 0;
	public static final int TYPE_MARK = 1;
	public static final int TYPE_OTHER = 2;

	private static final int TICK_LENGTH = 6;

	private final GridScene scene;
	private final int direction;
	private final int kind;
	private final Color color;
	private final float position;
	private final String name;
	private final boolean visible;

	// screen coordinate of the line on its axis
	private int screenPos = 0;

	public GridLabel(GridScene scene, int direction, int kind, Color color, float position, String name,
			boolean visible) {
		this.scene = scene;
		this.direction = direction;
		this.kind = kind;
		this.color = color;
		this.position = position;
		// A null name becomes "", so the name.length() checks in draw and get3dObjects never fail
		// on null.
		this.name = name == null ? "" : name;
		this.visible = visible;
	}

	/** An unlabelled line; hash marks are named after their kind so positions can refer to them. */
	public GridLabel(GridScene scene, int direction, int kind, Color color, float position) {
		// Always invisible, so draw never prints the name of a line built this way, even a named
		// hash mark.
		this(scene, direction, kind, color, position, hashName(kind), false);
	}

	private static String hashName(int kind) {
		if (kind == HASH_LEFT)
			return StringResources.getString("view.GridLabel.0");
		if (kind == HASH_MIDDLE)
			return StringResources.getString("view.GridLabel.1");
		return "";
	}

	public void updateLayout(EventBus c) {
		if (direction == VERTICAL) {
			// Field position to pixel, e.g. position 10, scaleX 4, originX 50 gives 90. Must run
			// before draw, or the line is drawn at pixel 0 plus offset.
			screenPos = Math.round(position * c.scaleX) + c.originX;
		} else {
			screenPos = Math.round(position * c.scaleY) + c.originY;
		}
	}

	/**
	 * Draws the line across the plot area of the scene, shifted by offset pixels (drawing with
	 * several offsets thickens it); a visible major line also gets its name at both ends.
	 */
	public void draw(Graphics g, int offset) {
		// min/max let the scene give its plot edges in either order.
		int left = Math.min(scene.plotLeft, scene.plotRight);
		int right = Math.max(scene.plotLeft, scene.plotRight);
		int top = Math.min(scene.plotTop, scene.plotBottom);
		int bottom = Math.max(scene.plotTop, scene.plotBottom);
		int p = screenPos + offset;
		g.setColor(color);
		switch (kind) {
		case MAJOR:
		case MINOR:
			if (direction == VERTICAL) {
				g.drawLine(p, top, p, bottom);
			} else {
				g.drawLine(left, p, right, p);
			}
			break;
		case HASH_LEFT:
		case HASH_MIDDLE:
			// short dashes along the line
			int step = Math.max(scene.markScreenSize, 2 * TICK_LENGTH);
			if (direction == VERTICAL) {
				for (int y = top; y < bottom; y += step) {
					// Clamped so the last dash never runs past the plot edge.
					g.drawLine(p, y, p, Math.min(y + TICK_LENGTH, bottom));
				}
			} else {
				for (int x = left; x < right; x += step) {
					g.drawLine(x, p, Math.min(x + TICK_LENGTH, right), p);
				}
			}
			break;
		default:
			// ticks at both edges of the plot area
			if (direction == VERTICAL) {
				g.drawLine(p, top, p, top + TICK_LENGTH);
				g.drawLine(p, bottom - TICK_LENGTH, p, bottom);
			} else {
				g.drawLine(left, p, left + TICK_LENGTH, p);
				g.drawLine(right - TICK_LENGTH, p, right, p);
			}
			break;
		}
		// Only a visible major line with a non-empty name gets text.
		if (kind == MAJOR && visible && name.length() > 0) {
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(name);
			if (direction == VERTICAL) {
				// Centred on the line: 2 px above the top edge and one ascent plus 2 px below the
				// bottom edge. E.g. p 100 and w 30 start the text at 85.
				g.drawString(name, p - w / 2, top - 2);
				g.drawString(name, p - w / 2, bottom + fm.getAscent() + 2);
			} else {
				// Right-aligned 4 px left of the plot, and 4 px right of it on the other side. The
				// baseline is lowered by half the ascent to centre the text on the line.
				g.drawString(name, left - w - 4, p + fm.getAscent() / 2);
				g.drawString(name, right + 4, p + fm.getAscent() / 2);
			}
		}
	}

	/** The label text as 3D objects (one at each end of a visible major line). */
	public Object3d[] get3dObjects() {
		Vector<Object3d> v = new Vector<Object3d>();
		if (kind == MAJOR && visible && name.length() > 0) {
			float s = scene.toUnits(1.0f);
			boolean vertical = direction == VERTICAL;
			// Label points are in field units scaled by toUnits(1). A vertical line's labels sit
			// at its own x and the border's min and max y.
			float x = vertical ? position * s : scene.borderMinX * s;
			float y = vertical ? scene.borderMinY * s : position * s;
			Object3d a = scene.createText(name, x, y, false);
			if (a != null) {
				v.add(a);
			}
			x = vertical ? position * s : scene.borderMaxX * s;
			y = vertical ? scene.borderMaxY * s : position * s;
			Object3d b = scene.createText(name, x, y, true);
			if (b != null) {
				v.add(b);
			}
		}
		// Empty when there is no label or createText returned null for both ends.
		return v.toArray(new Object3d[v.size()]);
	}

	public float getPosition() {
		return position;
	}

	public float getValue() {
		return position;
	}

	public boolean isType(int k) {
		return kind == k;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * MINOR and TICK both count as TYPE_OTHER, not TYPE_LINE.
	 */
	public int getType() {
		if (kind == MAJOR) {
			return TYPE_LINE;
		}
		if (kind == HASH_LEFT || kind == HASH_MIDDLE) {
			return TYPE_MARK;
		}
		return TYPE_OTHER;
	}

	public boolean isHorizontal() {
		return direction == HORIZONTAL;
	}

	public int getDirection() {
		return direction;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public Color getColor() {
		return color;
	}
}
