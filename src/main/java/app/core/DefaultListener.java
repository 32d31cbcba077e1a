package app.core;

import java.io.IOException;

import app.drill.PageNode;

/**
 * One entry of the point table block: the page index, tab kind, alignment, enabled and subset
 * flags, the title, the prefix and the five text lines of a point.
 */
class DefaultListener {

	/**
	 * Receives the entry's bytes and sizes its strings the way they are written.
	 */
	final DrillFileWriter owner;
	private PageNode node;

	DefaultListener(DrillFileWriter owner, PageNode node) {
		this.owner = owner;
		this.node = node;
	}

	/** Drops the point once it is written, so a flushed entry writes nothing more. */
	void flush() {
		node = null;
	}

	/**
	 * Fixed order: the title, the prefix, then the five text lines; dataSize and write both rely
	 * on it.
	 */
	private String[] texts() {
		return new String[] { node.title, node.prefix, node.line1, node.line2, node.line3, node.line4, node.line5 };
	}

	/**
	 * Must be called before flush, since a flushed entry reports 0 and would leave its block
	 * header's size short.
	 */
	int dataSize() {
		if (node == null) return 0;
		// index, tab kind and alignment as shorts, two flags as bytes
		int size = 2 + 2 + 2 + 1 + 1;
		for (String text : texts()) size += owner.stringSize(text);
		return size;
	}

	/**
	 * Writes the fields in the order dataSize counts them; changing one means changing the other.
	 */
	void write() throws IOException {
		if (node == null) return;
		owner.writeShort(node.index);
		owner.writeShort(node.tabKind);
		owner.writeShort(node.alignment);
		owner.writeBoolean(node.enabled);
		owner.writeBoolean(node.subset);
		for (String text : texts()) owner.save(text);
	}
}
