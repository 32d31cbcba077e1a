package app.drill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import app.camera.CameraState;
import app.view.EventBus;

/**
 * The page list of a drill. It reads the PAGE chunk and the per-page chunks that follow it (props,
 * prop moves, selections, visuals, camera), which always belong to the page read last, and writes
 * all pages in the layout of each file version.
 */
public class SheetCellRenderer extends Vector<Page> {
	private final Drill drill;

	public SheetCellRenderer(Drill drill) {
		this.drill = drill;
	}

	/** The page at the index, or null when the drill has no such page. */
	@Override
	public synchronized Page get(int index) {
		// Out-of-range indexes, negative ones included, give null instead of throwing, so callers
		// must check the result.
		return index >= 0 && index < size() ? super.get(index) : null;
	}

	public void setAt(Page p, int index) {
		// An index equal to the size appends; a larger one makes setElementAt throw
		// ArrayIndexOutOfBoundsException.
		if (index == size())
			addElement(p);
		else
			setElementAt(p, index);
	}

	private Page current() throws IOException {
		// Per-page chunks attach to the last page, so one that comes before any PAGE chunk has no
		// owner and the read fails.
		if (isEmpty())
			throw new IOException("Page data found before the first page.");
		return lastElement();
	}

	// ------------------------------------------------------------------ reading
	/** PAGE: a new page with its performers. */
	public void readPageChunk(DataInputStream dis) throws IOException {
		addElement(new Page(drill, dis));
	}

	/** PROP / PRP6 / PRP7: the props of the last page, in the layout of the given version. */
	public void readProps(DataInputStream dis, int version) throws IOException {
		Page p = current();
		ElementList read = new ElementList(drill, dis, version);
		// Several prop chunks for one page are merged: the first non-empty list is kept and later
		// ones are appended to it.
		if (p.walls == null || p.walls.isEmpty())
			p.walls = read;
		else
			p.walls.addAll(read);
	}

	/** PRPM: the special props of the last page. */
	public void readPropMoves(DataInputStream dis) throws IOException {
		Page p = current();
		p.getWalls();
		p.readWalls(dis);
	}

	/** SEL1: the stored selections of the last page. */
	public void readSelections(DataInputStream dis) throws IOException {
		current().selection = new SelectionList(dis);
	}

	/** VIS1: the 3D appearance of performers of the last page. */
	public void readVisibility(DataInputStream dis) throws IOException {
		current().readElements(dis);
	}

	/** CAM1: the camera of the last page. */
	public void readCameras(DataInputStream dis) throws IOException {
		current().setExtraData(new CameraState(dis));
	}

	// ------------------------------------------------------------------ writing
	/** Format 8 pages. With compact, props equal to the previous page's are left out. */
	public void writePages(DataOutputStream dos, boolean compact) throws IOException {
		for (Page p : this)
			p.writePage(dos, compact);
	}

	/** Format 5 pages: performers and props in the newer PROP layout. */
	public void writePages(DataOutputStream dos) throws IOException {
		for (Page p : this)
			p.writeWallsFull(dos);
	}

	/** Format 7 pages. */
	public void writePagesAlt(DataOutputStream dos, boolean compact) throws IOException {
		for (Page p : this)
			p.writePageAlt(dos, compact);
	}

	/** Format 5 (extended) pages: performers, PRP6 props and selections. */
	public void writePagesBasic(DataOutputStream dos) throws IOException {
		for (Page p : this)
			p.writePageBasic(dos);
	}

	/** Format 4 pages: performers and props in the old PROP layout. */
	public void writePagesV4(DataOutputStream dos) throws IOException {
		for (Page p : this)
			p.writePageWalls(dos);
	}

	// ------------------------------------------------------------------ compaction
	/** Marks each page whose props equal the previous page's, so that they are not written. */
	public void compactForSave() {
		// The first page always keeps its props; any other page keeps them only when they differ
		// from the page just before it, so a run of equal pages writes its props once.
		for (int i = 0; i < size(); i++)
			get(i).setKeepWalls(i == 0 || !get(i).hasSameWalls(get(i - 1)));
	}

	/** Gives each page read without props a copy of the previous page's props. */
	public void compactOnLoad() {
		// Starts at the second page; the first page is never filled in and its keep flag is left
		// unchanged.
		for (int i = 1; i < size(); i++) {
			Page p = get(i), prev = get(i - 1);
			// The loop runs forward, so a page filled in here feeds the next one, and a run of
			// pages without props all take the props of the last page that had them.
			if ((p.walls == null || p.walls.isEmpty()) && prev.walls != null && !prev.walls.isEmpty())
				p.walls = new ElementList(drill, prev.walls);
			// Every page from the second on is set to keep its props, whether or not it was filled
			// in.
			p.setKeepWalls(true);
		}
	}

	// ------------------------------------------------------------------ view
	/** Brings the screen data of every page up to date for the view. */
	public void applyEvent(EventBus e) {
		// With no pages the range is 0..-1 and nothing runs.
		applyEventRange(e, 0, size() - 1);
	}

	/** Brings the screen data of the pages from..to (in either order) up to date for the view. */
	public void applyEventRange(EventBus e, int from, int to) {
		// Clamped to the existing pages, e.g. from 5 to 2 on a drill with 4 pages visits pages 2
		// and 3.
		int a = Math.max(0, Math.min(from, to)), b = Math.min(size() - 1, Math.max(from, to));
		for (int i = a; i <= b; i++) {
			Page p = get(i);
			p.visit(e);
			if (p.walls != null)
				p.walls.applyVisitor(e);
		}
	}

	/** Brings the screen points of the given performers on the pages start..finish up to date. */
	public void applyItemEvent(Annotation a, EventBus e, int start, int finish) {
		if (a == null)
			return;
		int s = Math.max(0, Math.min(start, finish)), f = Math.min(size() - 1, Math.max(start, finish));
		for (int i = s; i <= f; i++)
			for (Performer q : a) {
				// Performers are matched by findSame; a page without a match is skipped.
				Performer p = get(i).findSame(q);
				if (p != null)
					p.refreshScreenPoint(e);
			}
	}

	@Override
	public synchronized boolean equals(Object o) {
		// Identity equality overrides Vector's element-wise equals, so two lists holding equal
		// pages stay distinct, and hashCode follows the same rule.
		return this == o;
	}

	@Override
	public synchronized int hashCode() {
		return System.identityHashCode(this);
	}
}
