package app.drill;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.coords.Vector2;
import app.view.EventBus;

/**
 * A floor cover placed on a page (element type 8): an image of the drill's prop list stretched over
 * up to four corner points, with a transparency and the id of the performer that carries it (-1
 * for none). Record: type byte, id, prop-list index, corner count, the corners as float pairs,
 * transparency and carrier id.
 */
public class CoverHandle extends Element {
	public static final int TYPE = 8;
	public Vector2[] corners = new Vector2[4];
	public float transparency = 0f;
	public short carrierIndex = -1;
	/** The entry of the drill's prop list whose image this cover shows. */
	public short propIndex = -1;
	public transient Image image = null;
	protected transient Point[] screen = null;

	public CoverHandle() {
		type = TYPE;
	}

	public CoverHandle(Drill d) {
		super(d);
		type = TYPE;
	}

	public CoverHandle(Drill d, Vector2 p, EventBus v) {
		this(d);
		if (d != null)
			setId(d.nextElementId());
		for (int i = 0; i < corners.length; i++)
			corners[i] = new Vector2(p);
		if (v != null)
			apply(v);
	}

	public CoverHandle(Drill d, DataInputStream in) throws IOException {
		this(d);
		id = in.readShort();
		// The cross-page id follows the id, as setId does.
		propId = id;
		propIndex = in.readShort();
		// Corners past the fourth are still read, so the next fields stay aligned, but they are
		// dropped.
		int n = in.readByte();
		for (int i = 0; i < n; i++) {
			Vector2 c = new Vector2(in.readFloat(), in.readFloat());
			if (i < corners.length)
				corners[i] = c;
		}
		transparency = in.readFloat();
		carrierIndex = in.readShort();
	}

	public CoverHandle(CoverHandle o) {
		// The copy keeps the same drill and shares the loaded image; the corners are copied.
		this(o.owner);
		id = o.id;
		propId = o.propId;
		index = o.index;
		for (int i = 0; i < corners.length; i++)
			corners[i] = (o.corners[i] == null) ? null : new Vector2(o.corners[i]);
		transparency = o.transparency;
		carrierIndex = o.carrierIndex;
		propIndex = o.propIndex;
		image = o.image;
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeByte(TYPE);
		out.writeShort(id);
		out.writeShort(propIndex);
		// Only the leading run of non-null corners is counted, so corners after a null one are not
		// written.
		int n = getCount();
		out.writeByte(n);
		for (int i = 0; i < n; i++) {
			out.writeFloat(corners[i].x);
			out.writeFloat(corners[i].y);
		}
		out.writeFloat(transparency);
		out.writeShort(carrierIndex);
	}

	@Override
	public int getByteSize() {
		// 1 type + 2 id + 2 prop index + 1 count + 8 per corner + 4 transparency + 2 carrier; four
		// corners give 40.
		return 1 + 2 + 2 + 1 + getCount() * 8 + 4 + 2;
	}

	/** Floor covers are not written in the newest "PROP" layout. */
	@Override
	public int getSizeV5b() {
		return 0;
	}

	@Override
	public int getCount() {
		int n = 0;
		while (n < corners.length && corners[n] != null)
			n++;
		return n;
	}

	public void setCorner(int i, Vector2 p, EventBus v) {
		corners[i] = (p == null) ? null : new Vector2(p);
		if (v != null)
			apply(v);
	}

	/** Places a corner that a handle of the editor is tied to. */
	public void attachCorner(int i, Vector2 p, EventBus v) {
		setCorner(i, p, v);
	}

	/** Shows the image file: it is added to the drill's prop list (or found there) and loaded. */
	public void setImage(String fileName, java.awt.Frame frame) {
		if (owner == null || fileName == null)
			return;
		propIndex = owner.getPropList().addProp(fileName, frame);
		image = owner.getPropList().getImage(propIndex);
	}

	public void loadImage(EventBus v) {
		if (owner != null)
			image = owner.getPropList().getImage(propIndex);
	}

	/** The field position of the cover on the page: its carrier's position or its first corner. */
	public Vector2 locate(Page page) {
		// A carrier id of -1 means none; the carrier is looked up by id on the given page.
		Performer carrier = (page != null && carrierIndex != -1) ? page.findById(carrierIndex) : null;
		if (carrier != null)
			return new Vector2(carrier.position);
		if (corners[0] == null)
			return new Vector2();
		return new Vector2(corners[0]);
	}

	@Override
	public void apply(EventBus v) {
		// The array always has four slots; the slot of a null corner stays null.
		screen = new Point[corners.length];
		for (int i = 0; i < corners.length; i++)
			screen[i] = (corners[i] == null) ? null : v.toScreen(corners[i]);
	}

	@Override
	public void reset() {
		screen = null;
	}

	public void draw(Graphics g, EventBus v) {
		if (!isVisible() || getCount() == 0)
			return;
		// Screen points are rebuilt on every draw so they follow the current view.
		apply(v);
		int n = getCount();
		int[] xs = new int[n], ys = new int[n];
		for (int i = 0; i < n; i++) {
			xs[i] = screen[i].x;
			ys[i] = screen[i].y;
		}
		if (image != null) {
			// The image is stretched over the corners' bounding box, at least 1 pixel each way.
			java.awt.Rectangle r = new java.awt.Polygon(xs, ys, n).getBounds();
			g.drawImage(image, r.x, r.y, Math.max(r.width, 1), Math.max(r.height, 1), null);
		} else
			g.drawPolygon(xs, ys, n);
	}

	@Override
	public Object clone() {
		return new CoverHandle(this);
	}
}
