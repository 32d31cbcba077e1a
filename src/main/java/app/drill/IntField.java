package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The symbol-name map of a drill (FMAP chunk): the name shown for each symbol character.
 * Chunk: "FMAP", int length, short count, then per entry the char and the name (short count +
 * UTF-16 chars). Nothing is written when the map is empty.
 */
public class IntField {
	private Hashtable<Character, String> map = new Hashtable<Character, String>();

	public IntField() {
	}

	/** Reads a chunk body; the tag was read by the caller. */
	public IntField(DataInputStream in) throws IOException {
		// The chunk length is skipped; the entries are read by their count.
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++) {
			char c = in.readChar();
			// A signed short, so names longer than 32767 chars do not read back.
			int len = in.readShort();
			StringBuilder sb = new StringBuilder(len);
			for (int k = 0; k < len; k++)
				sb.append(in.readChar());
			map.put(Character.valueOf(c), sb.toString());
		}
	}

	/** The name of the symbol, or null if it has none. */
	public String lookup(char c) {
		return map.get(Character.valueOf(c));
	}

	/** Replaces the map; keys may be Character or one-char String, values are the names. */
	public void setMap(Hashtable newMap) {
		map = new Hashtable<Character, String>();
		if (newMap == null)
			return;
		for (Object k : newMap.keySet()) {
			Object v = newMap.get(k);
			if (v == null)
				continue;
			// Any other key uses the first char of its text; an empty string key throws.
			char c = (k instanceof Character) ? ((Character) k).charValue() : k.toString().charAt(0);
			map.put(Character.valueOf(c), v.toString());
		}
	}

	/** Replaces the map from a table indexed by symbol code (null entries have no name). */
	public void setNames(String[] names) {
		map = new Hashtable<Character, String>();
		for (int i = 0; i < names.length; i++)
			if (names[i] != null)
				map.put(Character.valueOf((char) i), names[i]);
	}

	public void setSymbols(String[] names) {
		setNames(names);
	}

	public void clear() {
		map.clear();
	}

	public Hashtable getMap() {
		return map;
	}

	public int size() {
		return map.size();
	}

	public void write(DataOutputStream out) throws IOException {
		// An empty map writes no chunk at all, not even the tag.
		if (map.isEmpty())
			return;
		out.writeBytes("FMAP");
		// 2 for the count, then per entry 2 char + 2 length + 2 per char; one entry "Flag" gives 2
		// + 4 + 8 = 14.
		int len = 2;
		for (String s : map.values())
			len += 4 + 2 * s.length();
		out.writeInt(len);
		out.writeShort(map.size());
		// Hashtable order is not fixed, so entries may be written in a different order between
		// saves.
		for (Enumeration<Character> e = map.keys(); e.hasMoreElements();) {
			Character c = e.nextElement();
			String s = map.get(c);
			out.writeChar(c.charValue());
			out.writeShort(s.length());
			out.writeChars(s);
		}
	}
}
