package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The cast of a drill: one Label (name, notes, instruction, length) per performer id.
 * <p>
 * Chunks: CST6 (current) holds the full labels; the older CAST holds the compact labels (label and
 * name/notes), CST2 adds the lengths and CST3 the instructions. Each has an int length and a
 * short count before its records.
 */
public class CastMemberList extends Vector<Label> {
	private int version = 6;
	/**
	 * Snapshot of the order before the first sort; transient, so serialization leaves it out.
	 */
	private transient Vector<Label> original = null;

	public CastMemberList() {
	}

	/** Reads a CST6 body; the tag was read by the caller. */
	public CastMemberList(DataInputStream in) throws IOException {
		// The chunk length is skipped; the count drives the reading.
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
			addElement(new Label(in));
	}

	/** Reads a CAST body (compact labels). */
	public static CastMemberList read(DataInputStream in) throws IOException {
		CastMemberList list = new CastMemberList();
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
			list.addElement(Label.read(in));
		// Version marks the oldest chunk read: CAST 3, CST2 4, CST3 5.
		list.version = 3;
		return list;
	}

	/** Reads a CST2 body: the lengths of the listed ids. */
	public void readV2(DataInputStream in) throws IOException {
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++) {
			// The length is read even for an unknown id, keeping the stream aligned.
			Label l = getById(in.readShort());
			int len = in.readShort();
			if (l != null)
				l.setLength(len);
		}
		version = 4;
	}

	/** Reads a CST3 body: the instructions of the listed ids. */
	public void readV3(DataInputStream in) throws IOException {
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++) {
			Label l = getById(in.readShort());
			// The length is an unsigned byte, 0..255, and each byte becomes one char 0..255.
			int len = in.readByte() & 0xff;
			StringBuilder sb = new StringBuilder(len);
			for (int k = 0; k < len; k++)
				sb.append((char) (in.readByte() & 0xff));
			if (l != null)
				l.setInstruction(len == 0 ? null : sb.toString());
		}
		version = 5;
	}

	/** Writes the CST6 chunk. */
	public void write(DataOutputStream out) throws IOException {
		out.writeBytes("CST6");
		// Each label's serialized size must equal what its write emits, or readers of the length
		// lose their place.
		int len = 2;
		for (Label l : this)
			len += l.getSerializedSize();
		out.writeInt(len);
		out.writeShort(size());
		for (Label l : this)
			l.write(out);
	}

	/** Writes the CAST chunk (compact labels). */
	public void writeV3(DataOutputStream out) throws IOException {
		out.writeBytes("CAST");
		int len = 2;
		for (Label l : this)
			len += l.getCompactSize();
		out.writeInt(len);
		out.writeShort(size());
		for (Label l : this)
			l.writeCompact(out);
	}

	/** Writes the CST2 chunk (lengths). */
	public void writeV4(DataOutputStream out) throws IOException {
		out.writeBytes("CST2");
		// Each record is two shorts, e.g. 3 labels give 2 + 3*4 = 14.
		out.writeInt(2 + 4 * size());
		out.writeShort(size());
		for (Label l : this) {
			out.writeShort(l.getId());
			out.writeShort(l.getLength());
		}
	}

	/** Writes the CST3 chunk (instructions, at most 255 chars each). */
	public void writeV5(DataOutputStream out) throws IOException {
		out.writeBytes("CST3");
		int len = 2;
		for (Label l : this)
			len += 3 + Math.min(l.getInstruction().length(), 255);
		out.writeInt(len);
		out.writeShort(size());
		for (Label l : this) {
			String s = l.getInstruction();
			int n = Math.min(s.length(), 255);
			out.writeShort(l.getId());
			out.writeByte(n);
			for (int i = 0; i < n; i++)
				out.writeByte((byte) s.charAt(i));
		}
	}

	public Label getById(short id) {
		for (Label l : this)
			if (l.getId() == id)
				return l;
		return null;
	}

	public Label getById(int id) {
		// The id is cast to short and wraps, e.g. 65537 looks up id 1.
		return getById((short) id);
	}

	public int indexOfCast(short id) {
		for (int i = 0; i < size(); i++)
			if (get(i).getId() == id)
				return i;
		return -1;
	}

	public Label findById(short id) {
		return getById(id);
	}

	public Label findLabel(short id) {
		return getById(id);
	}

	public Label findByPerformerId(short id) {
		return getById(id);
	}

	public Label getMember(int i) {
		return get(i);
	}

	public Label getEntry(int i) {
		return get(i);
	}

	public Label getSheet(int i) {
		return get(i);
	}

	public Label getLabel(int i) {
		return get(i);
	}

	/** The label at i, or null past either end (InstructionReport.selectRow relies on this). */
	public Label labelAt(int i) {
		// Past either end gives null instead of throwing.
		return i >= 0 && i < size() ? get(i) : null;
	}

	/** The first label whose name contains the text (ignoring case). */
	public Label findByName(String text) {
		// Empty text would match every name, so it gives null instead.
		if (text == null || text.length() == 0)
			return null;
		String t = text.toLowerCase();
		for (Label l : this)
			if (l.getName().toLowerCase().contains(t))
				return l;
		return null;
	}

	/** The label whose name equals the text (ignoring case). */
	public Label findByExactName(String text) {
		for (Label l : this)
			if (l.getName().equalsIgnoreCase(text))
				return l;
		return null;
	}

	/** The labels whose label text equals the given one (ignoring case). */
	public Label[] findByLabel(String text) {
		Vector<Label> v = new Vector<Label>();
		for (Label l : this)
			if (l.getLabel().equalsIgnoreCase(text))
				v.add(l);
		return v.toArray(new Label[v.size()]);
	}

	/**
	 * The label of this cast that stands for the given one of another drill: the same name, else
	 * the same label text, else (with a symbol given) the same symbol; null if none.
	 */
	public Label findMatching(Label other, String symbol) {
		if (other == null)
			return null;
		// Name comes first, then label text, then symbol; within each, the first label in list
		// order wins.
		if (other.hasName())
			for (Label l : this)
				if (l.getName().equalsIgnoreCase(other.getName()))
					return l;
		if (other.getLabel().length() > 0)
			for (Label l : this)
				if (l.getLabel().equalsIgnoreCase(other.getLabel()))
					return l;
		if (symbol != null && symbol.length() > 0)
			for (Label l : this)
				if (l.code == symbol.charAt(0))
					return l;
		return null;
	}

	public Label lookup(Label other, String symbol) {
		return findMatching(other, symbol);
	}

	public Label applyLabel(Label other, String symbol) {
		return findMatching(other, symbol);
	}

	public void addItem(Label l) {
		addElement(l);
	}

	public void addLabel(Label l) {
		addItem(l);
	}

	public void addSheet(Label l) {
		addItem(l);
	}

	/** Draws the label of the performer next to it. */
	public void drawMember(java.awt.Graphics g, app.view.EventBus bus, Performer p, boolean highlighted) {
		Label l = getById(p.getPerformerId());
		if (l != null)
			l.drawLabel(g, bus, p, highlighted);
	}

	// ------------------------------------------------------------------ order
	private void sortBy(java.util.Comparator<Label> c) {
		if (original == null)
			original = new Vector<Label>(this);
		// Collections.sort is stable: labels with equal keys keep their current order.
		java.util.Collections.sort(this, c);
	}

	private static int cmp(String a, String b) {
		return a.compareToIgnoreCase(b);
	}

	public void sortById() {
		sortBy((a, b) -> Integer.compare(a.getId(), b.getId()));
	}

	public void sortByLabel() {
		sortBy((a, b) -> cmp(a.getLabel(), b.getLabel()));
	}

	public void sortByName() {
		sortBy((a, b) -> cmp(a.getName(), b.getName()));
	}

	public void sortBySymbol() {
		sortBy((a, b) -> Character.compare(a.code, b.code));
	}

	public void sortByLabelSymbol() {
		sortBy((a, b) -> {
			int r = cmp(a.getLabel(), b.getLabel());
			return (r != 0) ? r : Character.compare(a.code, b.code);
		});
	}

	public void sortBySymbolLabel() {
		sortBy((a, b) -> {
			int r = Character.compare(a.code, b.code);
			return (r != 0) ? r : cmp(a.getLabel(), b.getLabel());
		});
	}

	public void sortByNameSymbol() {
		sortBy((a, b) -> {
			int r = cmp(a.getName(), b.getName());
			return (r != 0) ? r : Character.compare(a.code, b.code);
		});
	}

	/** Puts the labels back in the order they had before the first sort. */
	public void sortByOriginal() {
		if (original == null)
			return;
		final Vector<Label> order = original;
		sortBy((a, b) -> {
			int ia = order.indexOf(a), ib = order.indexOf(b);
			// Labels added after the snapshot go to the end, keeping their relative order.
			return Integer.compare(ia < 0 ? Integer.MAX_VALUE : ia, ib < 0 ? Integer.MAX_VALUE : ib);
		});
	}

	/** Adds the labels of the other cast; a label with an id already here replaces the old one. */
	public void appendAll(CastMemberList other) {
		for (Label l : other) {
			int i = indexOfCast(l.getId());
			// A replaced label keeps its position in the list.
			if (i >= 0)
				set(i, new Label(l));
			else
				addElement(new Label(l));
		}
	}

	/** True if an entry was marked unused (not visible) by the last cast refresh. */
	public boolean hasUnusedCast() {
		for (Label l : this)
			if (!l.visible)
				return true;
		return false;
	}

	public void resetVisible() {
		for (Label l : this)
			l.visible = true;
	}

	/** Gives every label the symbol its performer shows in the drill. */
	public void link(Drill d) {
		for (Label l : this)
			l.code = d.getSymbol(l.getId());
	}

	public void reset() {
		clear();
	}

	/** Links the labels to the drill they belong to (their symbols). */
	public void setDrill(Drill d) {
		link(d);
	}

	/** 6 for a cast read from a current file or built here, else the oldest chunk version read. */
	public int getVersion() {
		return version;
	}
}
