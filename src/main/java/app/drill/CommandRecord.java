package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A stored selection ("favourite"): a title, the tool that made it, a group and the ids of the
 * selected performers. Record: title and tool name (short count + UTF-16 chars, 0 = none), group
 * short, favourite flag, id count short and the ids.
 */
public class CommandRecord {
	public String name = null;
	private String toolName = null;
	private int group = 0;
	private boolean favorite = false;
	private Vector<Short> ids = new Vector<Short>();

	public CommandRecord() {
	}

	/**
	 * The id list is copied, so changing one record's selection leaves the other's unchanged.
	 */
	public CommandRecord(CommandRecord o) {
		name = o.name;
		toolName = o.toolName;
		group = o.group;
		favorite = o.favorite;
		ids.addAll(o.ids);
	}

	public CommandRecord(DataInputStream in) throws IOException {
		name = readString(in);
		toolName = readString(in);
		// The group is stored in 16 bits; a value outside the short range does not read back the
		// same.
		group = in.readShort();
		favorite = in.readBoolean();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
			ids.add(Short.valueOf(in.readShort()));
	}

	public void write(DataOutputStream out) throws IOException {
		writeString(out, name);
		writeString(out, toolName);
		out.writeShort(group);
		out.writeBoolean(favorite);
		out.writeShort(ids.size());
		for (Short s : ids)
			out.writeShort(s.shortValue());
	}

	public int getByteSize() {
		// Example: title "Ab" (2 + 4), no tool (2), group 2, flag 1, count 2 and three ids (6)
		// give 19 bytes.
		return stringSize(name) + stringSize(toolName) + 2 + 1 + 2 + 2 * ids.size();
	}

	private static int stringSize(String s) {
		return (s == null) ? 2 : 2 + 2 * s.length();
	}

	private static String readString(DataInputStream in) throws IOException {
		int n = in.readShort();
		// A count of 0 reads as null, so an empty title or tool name is read back as null.
		if (n == 0)
			return null;
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++)
			sb.append(in.readChar());
		return sb.toString();
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		if (s == null)
			out.writeShort(0);
		else {
			out.writeShort(s.length());
			out.writeChars(s);
		}
	}

	/** The ids of the selected performers (a live list of Short). */
	public Vector getIds() {
		// This is the record's own list; getKeys and getItems return the same list, so changes
		// alter the record.
		return ids;
	}

	/** The ids, which identify the selection. */
	public Vector getKeys() {
		return ids;
	}

	/** True if this record selects exactly the given ids (in any order). */
	public boolean matches(Vector keys) {
		if (keys == null || keys.size() != ids.size())
			return false;
		for (Object k : keys) {
			// Every key must be a Number, or the cast throws.
			short s = ((Number) k).shortValue();
			if (!ids.contains(Short.valueOf(s)))
				return false;
		}
		return true;
	}

	/** Adds the performer's id to the selection. */
	public void add(Performer p) {
		Short id = Short.valueOf(p.getPerformerId());
		// Keeps the id list free of duplicates.
		if (!ids.contains(id))
			ids.add(id);
	}

	public int size() {
		return ids.size();
	}

	public short getId(int i) {
		return ids.get(i).shortValue();
	}

	public Vector getItems() {
		return ids;
	}

	public void setName(String s) {
		name = s;
	}

	public String getTitle() {
		return (name == null) ? "" : name;
	}

	public void setTitle(String s) {
		name = s;
	}

	public String getToolName() {
		return toolName;
	}

	public void setToolName(String s) {
		toolName = s;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int g) {
		group = g;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean b) {
		favorite = b;
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
