package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A list of stored selections: the drill-wide favourites (FAV1 chunk) or a page's own selections
 * (SEL1 chunk). Chunk body: int length, short count, then the records.
 */
public class SelectionList extends Vector<CommandRecord> {

	public SelectionList() {
	}

	public SelectionList(SelectionList other) {
		for (CommandRecord r : other)
			addElement(new CommandRecord(r));
	}

	/** Reads a chunk body; the tag was read by the caller. */
	public SelectionList(DataInputStream in) throws IOException {
		// The chunk length is skipped; the records are read by their count.
		in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
			addElement(new CommandRecord(in));
	}

	/** Adds the record unless one with the same ids is there; returns true if it was added. */
	public boolean addCommand(CommandRecord rec) {
		// A duplicate is found by its ids alone, in any order; the title and group are not
		// compared.
		if (rec == null || find(rec.getKeys()) != null)
			return false;
		addElement(rec);
		return true;
	}

	/** The record that selects exactly the given ids, or null. */
	public CommandRecord find(Vector keys) {
		for (CommandRecord r : this)
			if (r.matches(keys))
				return r;
		return null;
	}

	/** The record at the index, or null if out of range (a cleared table selection gives -1). */
	@Override
	public CommandRecord get(int index) {
		// Also returns null for -1, so callers can pass a cleared selection's index without
		// checking it.
		return (index < 0 || index >= size()) ? null : super.get(index);
	}

	/** The record stored first (the oldest), or null. */
	public CommandRecord getOldest() {
		// Records are appended at the end, so the first one is the oldest.
		return isEmpty() ? null : firstElement();
	}

	public void writeTagged(String tag, DataOutputStream out) throws IOException {
		out.writeBytes(tag);
		// 2 for the count plus each record's size; two records of 19 bytes give 40.
		int len = 2;
		for (CommandRecord r : this)
			len += r.getByteSize();
		out.writeInt(len);
		out.writeShort(size());
		for (CommandRecord r : this)
			r.write(out);
	}

	public void writeChunk(String tag, DataOutputStream out) throws IOException {
		writeTagged(tag, out);
	}
}
