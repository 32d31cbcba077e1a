package app.drill;

import java.util.Vector;

/**
 * A range of pages taken out of a drill (the page-range clipboard). The pages keep belonging to
 * the drill they came from.
 */
public class PageList extends Vector<Page> {
	private final Drill drill;

	public PageList(Drill drill) {
		this.drill = drill;
	}

	public Page getPage(int i) {
		// Out of range gives null instead of throwing.
		return (i < 0 || i >= size()) ? null : get(i);
	}

	/** A list of copies of the pages (the performers are copied too). */
	public PageList copy() {
		// The copies are new pages but belong to the same drill as this list.
		PageList c = new PageList(drill);
		for (Page p : this)
			c.add(new Page(p));
		return c;
	}

	public Drill getDrill() {
		return drill;
	}
}
