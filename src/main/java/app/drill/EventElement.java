package app.drill;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.coords.Vector2;
import app.view.EventBus;

/**
 * A prop placed on a page (element type 4): one or two points, a rotation, line width, colour,
 * style and group, and the prop-list entry whose image it shows. A "special" prop carries a move
 * instruction and is written in the PRPM chunk instead of the page's prop chunk.
 * <p>
 * Record layouts (type byte first): old (format 5) id, prop-list index, point count, 2 points,
 * rotation, line width, colour; mid (format 6) adds style, group, special code and shape code;
 * current (format 7+) adds performer id, target and scale.
 */
public class EventElement extends Element {
	public static final int TYPE = 4;
	/**
	 * Old: 1 type + 2 id + 2 prop index + 1 count + 16 for two points + 4 rotation + 2 width + 1
	 * colour = 29. Mid adds 1 + 2 + 1 + 2 = 35; current adds 2 + 2 + 4 = 43.
	 */
	private static final int SIZE_OLD = 29, SIZE_MID = 35, SIZE_CURRENT = 43;

	public Vector2[] points = new Vector2[2];
	public float rotation = 0f;
	/** Same value as rotation, kept for the 3D view. */
	public float angle = 0f;
	public int lineWidth = 1;
	public byte color = 0;
	public int style = 0;
	public short groupId = 0;
	public short shapeCode = 0;
	/** The entry of the drill's prop list whose image this prop shows. */
	public short propIndex = -1;
	public int specialCode = 0;
	public short performerId = -1;
	public short target = -1;
	public float scale = 1f;
	public transient Image image = null;
	private boolean secondary = true;
	protected transient Point[] screen = null;
	private transient EventBus lastView = null;

	public EventElement() {
		type = TYPE;
	}

	public EventElement(Drill d) {
		super(d);
		type = TYPE;
	}

	public EventElement(Drill d, Vector2 p, EventBus v) {
		this(d);
		if (d != null)
			setId(d.nextElementId());
		// The point is copied, so later changes to p do not move the prop.
		setPoint(0, p, v);
	}

	public EventElement(EventElement other) {
		this(other.owner);
		copyFrom(other);
	}

	public EventElement(Drill d, EventElement other) {
		this(d);
		copyFrom(other);
	}

	public void copyFrom(EventElement o) {
		id = o.id;
		propId = o.propId;
		index = o.index;
		for (int i = 0; i < points.length; i++)
			points[i] = (o.points[i] == null) ? null : new Vector2(o.points[i]);
		rotation = o.rotation;
		angle = o.angle;
		lineWidth = o.lineWidth;
		color = o.color;
		style = o.style;
		groupId = o.groupId;
		shapeCode = o.shapeCode;
		propIndex = o.propIndex;
		specialCode = o.specialCode;
		performerId = o.performerId;
		target = o.target;
		scale = o.scale;
		image = o.image;
	}

	// ------------------------------------------------------------------ reading
	private void readCommon(DataInputStream in) throws IOException {
		id = in.readShort();
		propId = id;
		propIndex = in.readShort();
		int n = in.readByte();
		// Both points are always on disk, so the record size is fixed; the second is dropped when
		// the count is 1.
		float x0 = in.readFloat(), y0 = in.readFloat(), x1 = in.readFloat(), y1 = in.readFloat();
		points[0] = new Vector2(x0, y0);
		points[1] = (n > 1) ? new Vector2(x1, y1) : null;
		// Goes through setRotation so angle stays equal to rotation.
		setRotation(in.readFloat());
		lineWidth = in.readShort();
		color = in.readByte();
	}

	/** Reads a format-5 record; the type byte was read by the caller. */
	public static EventElement readOld(Drill d, DataInputStream in) throws IOException {
		EventElement e = new EventElement(d);
		e.readCommon(in);
		return e;
	}

	/** Reads a format-6 record. */
	public static EventElement readMid(Drill d, DataInputStream in) throws IOException {
		// Each reader extends the previous one, so the field order must match writeCommon and
		// writeRecordV6.
		EventElement e = readOld(d, in);
		// Style and special code are signed bytes on disk; values above 127 read back negative.
		e.style = in.readByte();
		e.groupId = in.readShort();
		e.specialCode = in.readByte();
		e.shapeCode = in.readShort();
		return e;
	}

	/** Reads a record of format 7 and later (also used by the PRPM chunk). */
	public static EventElement readCurrent(Drill d, DataInputStream in) throws IOException {
		EventElement e = readMid(d, in);
		e.performerId = in.readShort();
		e.target = in.readShort();
		e.scale = in.readFloat();
		return e;
	}

	/** Size of a current record, type byte included. */
	public static int getRecordSize() {
		return SIZE_CURRENT;
	}

	// ------------------------------------------------------------------ writing
	private void writeCommon(DataOutputStream out) throws IOException {
		out.writeByte(TYPE);
		out.writeShort(id);
		out.writeShort(propIndex);
		// A missing point is written as a default Vector2, keeping the record at 16 bytes of
		// points.
		out.writeByte(points[1] == null ? 1 : 2);
		Vector2 p0 = (points[0] == null) ? new Vector2() : points[0];
		Vector2 p1 = (points[1] == null) ? new Vector2() : points[1];
		out.writeFloat(p0.x);
		out.writeFloat(p0.y);
		out.writeFloat(p1.x);
		out.writeFloat(p1.y);
		out.writeFloat(rotation);
		out.writeShort(lineWidth);
		out.writeByte(color);
	}

	public void writeRecordV5(DataOutputStream out) throws IOException {
		writeCommon(out);
	}

	/** The record of the newest "PROP" layout, which readers take as format 5. */
	public void writeRecordNew(DataOutputStream out) throws IOException {
		writeCommon(out);
	}

	public void writeRecordV6(DataOutputStream out) throws IOException {
		writeCommon(out);
		out.writeByte(style);
		out.writeShort(groupId);
		out.writeByte(specialCode);
		out.writeShort(shapeCode);
	}

	public void writeRecord(DataOutputStream out) throws IOException {
		writeRecordV6(out);
		out.writeShort(performerId);
		out.writeShort(target);
		out.writeFloat(scale);
	}

	/** A special prop's record in the PRPM chunk: the same layout as writeRecord. */
	public void writeMove(DataOutputStream out) throws IOException {
		writeRecord(out);
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		writeRecord(out);
	}

	@Override
	public int getByteSize() {
		// write puts out the current layout, so its size is the current size.
		return SIZE_CURRENT;
	}

	@Override
	public int getSizeV5() {
		return SIZE_OLD;
	}

	@Override
	public int getSizeV5b() {
		// writeRecordNew writes the old layout, so the size matches format 5.
		return SIZE_OLD;
	}

	@Override
	public int getSizeV6() {
		return SIZE_MID;
	}

	@Override
	public int getSizeV7() {
		// Special props go to the PRPM chunk, so they add nothing to the page's format-7 prop
		// chunk.
		return isSpecial() ? 0 : SIZE_CURRENT;
	}

	// ------------------------------------------------------------------ state
	public boolean isSpecial() {
		return specialCode != 0;
	}

	@Override
	public int getCount() {
		// With no first point the count is 0, even if a second point is set.
		return (points[0] == null) ? 0 : (points[1] == null) ? 1 : 2;
	}

	public void setPoint(int i, Vector2 p, EventBus v) {
		points[i] = (p == null) ? null : new Vector2(p);
		if (v != null)
			apply(v);
	}

	/** Moves the prop so that its first point is at p, keeping its extent. */
	public void setStart(Vector2 p, EventBus v) {
		// The extent is taken before the first point is replaced; done after, it would be lost.
		Vector2 d = (points[0] != null && points[1] != null) ? points[1].subtract(points[0]) : null;
		points[0] = new Vector2(p);
		if (d != null)
			points[1] = points[0].add(d);
		if (v != null)
			apply(v);
	}

	/** Sets the extent of the prop: its second point is the first point plus d. */
	public void setDelta(Vector2 d, EventBus v) {
		// Does nothing when there is no first point to measure from.
		if (points[0] == null || d == null)
			return;
		points[1] = points[0].add(d);
		if (v != null)
			apply(v);
	}

	/** Sets the second (opposite corner) point. */
	public void setOffsetPoint(Vector2 p, EventBus v) {
		setPoint(1, p, v);
	}

	/** Shows the image file: it is added to the drill's prop list (or found there) and loaded. */
	public void setImage(String fileName, java.awt.Frame frame) {
		if (owner == null || fileName == null)
			return;
		propIndex = owner.getPropList().addProp(fileName, frame);
		image = owner.getPropList().getImage(propIndex);
	}

	/** Takes the image of the prop-list entry this prop refers to. */
	public void loadImage(EventBus v) {
		if (owner != null)
			image = owner.getPropList().getImage(propIndex);
	}

	/** Recomputes the screen points for the view last used. */
	public void refreshBounds() {
		if (lastView != null)
			apply(lastView);
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float r) {
		rotation = r;
		angle = r;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int w) {
		lineWidth = w;
	}

	public byte getColor() {
		return color;
	}

	public void setColor(int c) {
		setColorIndex(c);
	}

	public void setColorIndex(int c) {
		color = (byte) c;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int s) {
		style = s;
	}

	public short getGroup() {
		return groupId;
	}

	public void setGroup(int g) {
		groupId = (short) g;
	}

	public void setSecondary(boolean b) {
		secondary = b;
	}

	public boolean isSecondary() {
		return secondary;
	}

	/** The field position of this prop on the given page: the middle of its points. */
	public Vector2 locate(Page page) {
		if (points[0] == null)
			return new Vector2();
		if (points[1] == null)
			return new Vector2(points[0]);
		return points[0].midpoint(points[1]);
	}

	@Override
	public void apply(EventBus v) {
		// Remembered so refreshBounds can redo the screen points without a view being passed in.
		lastView = v;
		screen = new Point[points.length];
		for (int i = 0; i < points.length; i++)
			screen[i] = (points[i] == null) ? null : v.toScreen(points[i]);
	}

	@Override
	public void reset() {
		screen = null;
	}

	/** Draws the prop outline (or its image) for the given view. */
	public void draw(Graphics g, EventBus v) {
		if (!isVisible() || points[0] == null)
			return;
		apply(v);
		Point a = screen[0];
		// A one-point prop uses its point for both corners, giving a 4×4 box there.
		Point b = (screen[1] == null) ? a : screen[1];
		int x = Math.min(a.x, b.x), y = Math.min(a.y, b.y);
		// At least 4 pixels each way, so a prop with no extent stays visible.
		int w = Math.max(Math.abs(b.x - a.x), 4), h = Math.max(Math.abs(b.y - a.y), 4);
		// Shape code 2 is the oval of PropsToolPanel (flat oval, cylinder); the prop turns by its
		// rotation (radians) about its centre.
		Graphics2D g2 = (Graphics2D) g.create();
		// The rotation is applied to a copy of the Graphics, so it does not carry over to the
		// caller's drawing.
		g2.rotate(rotation, x + w / 2.0, y + h / 2.0);
		if (image != null)
			g2.drawImage(image, x, y, w, h, null);
		else if (shapeCode == 2)
			g2.drawOval(x, y, w, h);
		else
			g2.drawRect(x, y, w, h);
		g2.dispose();
	}

	@Override
	public Object clone() {
		// A new element is built so the points are copied, not shared as the base clone would
		// share them.
		EventElement e = new EventElement(owner);
		e.copyFrom(this);
		// copyFrom does not copy the type, so it is set here.
		e.type = type;
		return e;
	}
}
