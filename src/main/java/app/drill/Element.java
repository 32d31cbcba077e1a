package app.drill;

import java.awt.Graphics;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import app.view.EventBus;

/**
 * One item of a page's element list (the "walls"): an arrow (type 1), a text note (type 2), a prop
 * (type 4) or a floor cover (type 8). Each is written as a type byte followed by its own record.
 */
public abstract class Element implements Cloneable {
	/** The record type: 1 arrow, 2 text, 4 prop, 8 floor cover. */
	public int type;
	public short id;
	/** The id this item carries across pages (props are matched with page 0 by it). */
	public short propId;
	/** Position of this item in its list when it was read or added. */
	public int index;
	protected Drill owner;
	private boolean visible = true;
	private boolean flagged = false;

	protected Element() {
	}

	protected Element(Drill d) {
		owner = d;
	}

	public int getType() {
		return type;
	}

	public boolean hasType(int t) {
		return type == t;
	}

	/** True if the type has any of the bits of the mask (1 arrow, 2 text, 4 prop, 8 cover). */
	public boolean hasFlag(int mask) {
		// A bit test: mask 5 (1 | 4) matches both arrows and props.
		return (type & mask) != 0;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean b) {
		flagged = b;
	}

	public boolean hasKind(int t) {
		return hasType(t);
	}

	public boolean isOfKind(int t) {
		return hasType(t);
	}

	public short getId() {
		return id;
	}

	public void setId(short n) {
		id = n;
		// The cross-page id is kept equal to the id whenever the id is set here.
		propId = n;
	}

	public void setOwner(Drill d) {
		owner = d;
	}

	public Drill getOwner() {
		return owner;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	/** Writes the record, type byte first. */
	public abstract void write(DataOutputStream dos) throws IOException;

	/** Size of the record written by write. */
	public abstract int getByteSize();

	/** True if both items are of the same class and write the same record. */
	public boolean equalsElement(Element other) {
		if (other == null || other.getClass() != getClass())
			return false;
		// Only what write puts out is compared; visibility, the flagged state and cached screen
		// data are not.
		return Arrays.equals(toBytes(), other.toBytes());
	}

	protected byte[] toBytes() {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(bo);
			write(d);
			d.flush();
			return bo.toByteArray();
		} catch (IOException e) {
			// A write failure gives an empty array, so two items that both fail to write compare
			// equal.
			return new byte[0];
		}
	}

	/** The number of points the item is placed by; an item with none is empty. */
	public int getCount() {
		return 1;
	}

	/**
	 * By default every format uses the same record size; subclasses override where their layout
	 * differs.
	 */
	public int getSizeV5() {
		return getByteSize();
	}

	public int getSizeV5b() {
		return getByteSize();
	}

	public int getSizeV6() {
		return getByteSize();
	}

	public int getSizeV7() {
		return getByteSize();
	}

	/** Brings the cached screen data up to date for the given view. */
	public void apply(EventBus bus) {
	}

	public void prepare(EventBus bus) {
		apply(bus);
	}

	public void visit(EventBus bus) {
		apply(bus);
	}

	/** The number the editor's handles refer to this item by (its id). */
	public int getIndex() {
		// Gives the id, not the index field.
		return id;
	}

	/** Draws the item for the given view. */
	public void draw(Graphics g, EventBus bus) {
	}

	/** Draws the item as it stands on the given page (props carried by performers follow them). */
	public void drawInPage(Graphics g, Page page, EventBus bus) {
		draw(g, bus);
	}

	public void drawOnPage(Graphics g, Page page, EventBus bus) {
		drawInPage(g, page, bus);
	}

	/** Drops cached screen data. */
	public void reset() {
	}

	@Override
	public Object clone() {
		try {
			// A field-by-field copy: arrays such as point lists are shared unless a subclass
			// overrides clone.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
