package app.drill;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import app.coords.Vector2;
import app.view.EventBus;

/**
 * A text box on a page (element type 2): two corner points, the text, its font size, line width
 * and the framed/transparent/serif/curved options. The same record, stored in a file of its own,
 * is a text-box template (.txtt).
 * <p>
 * Record: type byte, id, the two corners as float pairs, font size, line width, an option byte
 * (0x01 framed, 0x02 transparent, 0x04 serif, 0x08 curved, 0x80 compact text) and the text, as
 * UTF-8 in the compact form or as a char count followed by UTF-16 chars otherwise.
 */
public class Template extends Element {
	/**
	 * Written as the first byte of each record; a template file must start with it.
	 */
	public static final int TYPE = 2;
	/**
	 * Option bit that selects UTF-8 text; readBody uses it to pick the text layout.
	 */
	private static final int COMPACT = 0x80;

	public Vector2[] points = new Vector2[2];
	private String text = "";
	public int fontSize = 12;
	public int lineWidth = 1;
	public boolean framed = true;
	public boolean transparent = false;
	public boolean serif = false;
	public boolean curved = false;
	public boolean tracking = false;
	public boolean selected = false;
	public boolean applyFlag = false;
	/** The name of the template file this text box was loaded from or saved as. */
	public String name = null;
	private String filePath = null;
	protected transient Point[] screen = null;

	public Template() {
		type = TYPE;
	}

	public Template(Drill d) {
		super(d);
		type = TYPE;
	}

	public Template(Drill d, Vector2 p, EventBus v) {
		this(d);
		if (d != null)
			setId(d.nextElementId());
		// The end corner stays unset until the text tool's second click places it.
		setPoint(0, p, v);
	}

	/** Reads a record; the type byte was read by the caller. */
	public Template(Drill d, DataInputStream in) throws IOException {
		this(d);
		readBody(in);
	}

	public Template(Template o) {
		this(o.owner, o);
	}

	/** A copy of the other text box that belongs to the given drill and gets a new id there. */
	public Template(Drill d, Template o) {
		this(d);
		copyFrom(o);
		// Inside the same drill, or with no drill, the copy keeps the other box's id; a copy moved
		// to another drill gets a fresh one.
		if (d != null && d != o.owner)
			setId(d.nextElementId());
	}

	/** Loads a text-box template file. */
	public Template(String path) throws IOException {
		this();
		setFilePath(path);
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
		// The stream is closed in finally, also when the type byte is wrong.
		try {
			if (in.readByte() != TYPE)
				throw new IOException("Not a text box template: " + path);
			readBody(in);
		} finally {
			in.close();
		}
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	/** Sets the template file; the name becomes the file name without folder and extension. */
	public void setFilePath(String path) {
		filePath = path;
		String n = new java.io.File(path).getName();
		int dot = n.lastIndexOf('.');
		// dot > 0 keeps names that only start with a dot, e.g. "Title.txtt" gives "Title",
		// "a.b.txtt" gives "a.b" and ".txtt" stays ".txtt".
		name = (dot > 0) ? n.substring(0, dot) : n;
	}

	/** Saves this text box as a template file. */
	public void save(String path) throws IOException {
		// Name and path change before the file is opened, so they change even if the write fails.
		setFilePath(path);
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
		try {
			write(out);
		} finally {
			out.close();
		}
	}

	private void copyFrom(Template o) {
		// The id is copied too; tracking, selected, applyFlag and the screen points are not.
		id = o.id;
		propId = o.propId;
		index = o.index;
		for (int i = 0; i < points.length; i++)
			points[i] = (o.points[i] == null) ? null : new Vector2(o.points[i]);
		text = o.text;
		fontSize = o.fontSize;
		lineWidth = o.lineWidth;
		framed = o.framed;
		transparent = o.transparent;
		serif = o.serif;
		curved = o.curved;
		name = o.name;
		filePath = o.filePath;
	}

	private void readBody(DataInputStream in) throws IOException {
		id = in.readShort();
		propId = id;
		points[0] = new Vector2(in.readFloat(), in.readFloat());
		points[1] = new Vector2(in.readFloat(), in.readFloat());
		fontSize = in.readShort();
		lineWidth = in.readShort();
		// Masked to 0..255; bits other than the five known ones are ignored.
		int opts = in.readByte() & 0xff;
		framed = (opts & 0x01) != 0;
		transparent = (opts & 0x02) != 0;
		serif = (opts & 0x04) != 0;
		curved = (opts & 0x08) != 0;
		if ((opts & COMPACT) != 0)
			text = in.readUTF();
		else {
			int n = in.readShort();
			StringBuilder sb = new StringBuilder(n);
			for (int i = 0; i < n; i++)
				sb.append(in.readChar());
			text = sb.toString();
		}
	}

	private void writeHead(DataOutputStream out, int extra) throws IOException {
		out.writeByte(TYPE);
		out.writeShort(id);
		for (int i = 0; i < 2; i++) {
			// An unset end corner is written as the start corner; with both unset a default
			// Vector2 is written, so the record always holds four floats.
			Vector2 p = (points[i] == null) ? ((points[0] == null) ? new Vector2() : points[0]) : points[i];
			out.writeFloat(p.x);
			out.writeFloat(p.y);
		}
		out.writeShort(fontSize);
		out.writeShort(lineWidth);
		int opts = extra;
		if (framed)
			opts |= 0x01;
		if (transparent)
			opts |= 0x02;
		if (serif)
			opts |= 0x04;
		if (curved)
			opts |= 0x08;
		out.writeByte(opts);
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		writeHead(out, 0);
		String t = getText();
		// The char count matches writeChars, which writes two bytes per char, as readBody expects.
		out.writeShort(t.length());
		out.writeChars(t);
	}

	/** The same record with the text stored as UTF-8. */
	public void writeCompact(DataOutputStream out) throws IOException {
		writeHead(out, COMPACT);
		// writeUTF writes a two-byte byte count before the text and throws UTFDataFormatException
		// when the encoded text exceeds 65535 bytes.
		out.writeUTF(getText());
	}

	@Override
	public int getByteSize() {
		// 1 type + 2 id + 16 corners + 2 font size + 2 line width + 1 options + 2 count, plus 2
		// per char; "Hi" gives 26 + 4 = 30.
		return 1 + 2 + 16 + 2 + 2 + 1 + 2 + getText().length() * 2;
	}

	@Override
	public int getSizeV7() {
		try {
			// Same head with the text's UTF-8 byte count; "Hi" gives 26 + 2 = 28. UTF-8 is always
			// supported, so the fallback is not reached in practice.
			return 1 + 2 + 16 + 2 + 2 + 1 + 2 + getText().getBytes("UTF-8").length;
		} catch (java.io.UnsupportedEncodingException e) {
			return getByteSize();
		}
	}

	// ------------------------------------------------------------------ state
	public String getText() {
		// Null text reads as empty, so writing, sizing and drawing never see null.
		return (text == null) ? "" : text;
	}

	public void setText(String s) {
		text = s;
	}

	public Font getFont() {
		// A font size of zero or less from a file still gives a 1-point font.
		return new Font(serif ? "Serif" : "SansSerif", Font.PLAIN, Math.max(fontSize, 1));
	}

	public void setPoint(int i, Vector2 p, EventBus v) {
		points[i] = (p == null) ? null : new Vector2(p);
		if (v != null)
			apply(v);
	}

	@Override
	public int getCount() {
		// 0 until the start corner is set, then 2 even while the end corner is unset.
		return (points[0] == null) ? 0 : 2;
	}

	/** The factor that text-box line widths are scaled by on a print area of the given width. */
	public static float scaleFor(double printWidth) {
		// Line widths are relative to a 640-wide area, e.g. a print width of 1280 gives 2.0.
		return (float) (printWidth / 640.0);
	}

	@Override
	public void apply(EventBus v) {
		screen = new Point[2];
		// Unset corners stay null in the screen points.
		for (int i = 0; i < 2; i++)
			screen[i] = (points[i] == null) ? null : v.toScreen(points[i]);
	}

	public void updateBounds(EventBus v) {
		apply(v);
	}

	public void refreshScreen(EventBus v) {
		apply(v);
	}

	@Override
	public void reset() {
		screen = null;
	}

	/** Draws the box (framed unless switched off) and its text lines. */
	public void draw(Graphics g, EventBus v) {
		if (!isVisible() || points[0] == null)
			return;
		// Screen points are recomputed on every draw, so the box follows view changes.
		apply(v);
		// Without an end corner the box has zero size at the start corner.
		Point a = screen[0], b = (screen[1] == null) ? screen[0] : screen[1];
		int x = Math.min(a.x, b.x), y = Math.min(a.y, b.y);
		int w = Math.abs(b.x - a.x), h = Math.abs(b.y - a.y);
		Color c = g.getColor();
		// The fill is drawn in white; the caller's colour is restored before the frame and again
		// at the end.
		if (!transparent) {
			g.setColor(Color.white);
			g.fillRect(x, y, w, h);
			g.setColor(c);
		}
		if (framed)
			for (int i = 0; i < Math.max(1, lineWidth); i++)
				g.drawRect(x - i, y - i, w + 2 * i, h + 2 * i);
		g.setFont(v.scaleFont(g, getFont(), fontSize));
		FontMetrics fm = g.getFontMetrics();
		int ty = y + fm.getAscent() + 2;
		// Delimiters are returned as tokens, so each "\n" moves down one line and two in a row
		// leave a blank line.
		StringTokenizer st = new StringTokenizer(getText(), "\n", true);
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			if (line.equals("\n")) {
				ty += fm.getHeight();
				continue;
			}
			g.drawString(line, x + 3, ty);
		}
		g.setColor(c);
	}

	@Override
	public Object clone() {
		// The clone has the same owner and copyFrom keeps the id, so it carries the original's id.
		Template t = new Template(owner);
		t.copyFrom(this);
		return t;
	}

	@Override
	public String toString() {
		return getText();
	}
}
