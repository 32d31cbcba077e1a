/*
 * Collects one DefaultListener for each entry of the drill's point table and writes them as a
 * block. The block is a header with signature and size, then the entry count, then each entry in
 * table order. flush flushes every entry and empties the list, so a later write would carry a
 * count of zero.
 */
package app.core;

import app.drill.Drill;
import app.drill.PageNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class PointTableBlock extends ArrayList<DefaultListener> {
	private byte[] signature;
	final DrillFileWriter owner;

	public PointTableBlock(DrillFileWriter owner, Drill source) {
		this.signature = new byte[] { 80, 84, 65, 66 };

		this.owner = owner;
		Iterator pointIterator = source.getPointTable().iterator();

		while (pointIterator.hasNext()) {
			PageNode currentXY = (PageNode) pointIterator.next();
			this.add(new DefaultListener(owner, currentXY));
		}

	}

	public void flush() {
		Iterator entryIterator = this.iterator();

		while (entryIterator.hasNext()) {
			DefaultListener entry = (DefaultListener) entryIterator.next();
			entry.flush();
		}

		this.clear();
	}

	private int dataSize() {
		int byteCount = 0;
		// The 2 covers the entry count written before the entries.
		byteCount += 2;

		for (DefaultListener entry : this) {
			byteCount += entry.dataSize();
		}

		return byteCount;
	}

	final void write() throws IOException {
		this.owner.writeHeader(this.signature, this.dataSize());
		this.owner.writeShort(this.size());
		Iterator entryIterator = this.iterator();

		while (entryIterator.hasNext()) {
			DefaultListener entry = (DefaultListener) entryIterator.next();
			entry.write();
		}

	}
}
