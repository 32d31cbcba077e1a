package app.drill;

import java.util.Iterator;
import java.util.Vector;

import app.view.EventBus;

/**
 * A set of performers. It is the base of a page and of the editor's selection, path and
 * highlight lists. Optionally it tracks changes to ids or shapes of its performers.
 */
public class Annotation extends Vector<Performer> {
	private boolean changed = false;
	private boolean trackIds = false;
	private boolean trackShapes = false;
	/**
	 * The sets passed to applyEffect; removeEffect consults them so a performer stays highlighted
	 * while another effect still covers it.
	 */
	private Vector<Annotation> effects = new Vector<Annotation>();

	public Annotation() {
	}

	/** Holds the same performers as the given set (the performers are shared, not copied). */
	public Annotation(Annotation other) {
		if (other != null)
			addAll(other);
	}

	public Annotation(boolean trackIds, boolean trackShapes) {
		this.trackIds = trackIds;
		this.trackShapes = trackShapes;
	}

	// ----------------------------------------------------------------- access
	public Performer getElement(int i) {
		// Out of range gives null, whereas performerAt throws ArrayIndexOutOfBoundsException.
		return (i < 0 || i >= size()) ? null : elementAt(i);
	}

	public Performer getPerformer(int i) {
		return getElement(i);
	}

	/** The performer with the given id; the real view asks by id, in short. */
	public Performer getPerformer(short id) {
		return findById(id);
	}

	public Performer performerAt(int i) {
		return elementAt(i);
	}

	public Performer findById(short id) {
		for (Performer p : this)
			if (p.getPerformerId() == id)
				return p;
		return null;
	}

	public Performer findById(int id) {
		// The id is cast to short and wraps, e.g. 65537 looks up id 1.
		return findById((short) id);
	}

	/** The performer of this set with the same id as the given one. */
	public Performer findSame(Performer p) {
		if (p == null)
			return null;
		return findById(p.getPerformerId());
	}

	/** The performer of this set that stands for the given one (same id). */
	public Performer getMatching(Performer p) {
		return findSame(p);
	}

	public Performer find(Performer p) {
		return findSame(p);
	}

	public Performer findMatch(Performer p) {
		return findSame(p);
	}

	public Performer findAt(int id) {
		return findById(id);
	}

	public boolean contains(Performer p) {
		// Matches through Vector.indexOf and Performer.equals, not by id like findSame.
		return indexOf(p) >= 0;
	}

	// ----------------------------------------------------------------- edits
	public Performer addElement2(Performer p) {
		// Unlike addPerformer, adds the performer even when it is already in the set.
		addElement(p);
		markChanged();
		return p;
	}

	public void addPerformer(Performer p) {
		if (p != null && !contains(p)) {
			addElement(p);
			markChanged();
		}
	}

	public Performer insert(Performer p, int pos) {
		// A position outside 0..size() appends at the end.
		if (pos < 0 || pos > size())
			pos = size();
		insertElementAt(p, pos);
		markChanged();
		return p;
	}

	public boolean remove(Performer p) {
		boolean found = super.remove(p);
		if (found)
			markChanged();
		return found;
	}

	public boolean removeItem(Performer p) {
		return remove(p);
	}

	/** Adds the performers of the given set that are not here yet (matched by id). */
	public void addAnnotation(Annotation a) {
		if (a == null)
			return;
		for (Performer p : a)
			if (findSame(p) == null)
				addElement2(new Performer(p));
	}

	/** Removes the performers with the ids of the given set. */
	public void removeAnnotation(Annotation a) {
		if (a == null)
			return;
		for (Performer p : a) {
			Performer q = findSame(p);
			if (q != null)
				remove(q);
		}
	}

	public Annotation copy() {
		Annotation a = new Annotation();
		for (Performer p : this)
			a.addElement(new Performer(p));
		return a;
	}

	public Annotation duplicate() {
		return new Annotation(this);
	}

	/**
	 * Merges the performers of the other set into this one: a performer already here (same id) takes
	 * the other's values, one missing is added as a copy. Returns false, changing nothing, when a
	 * performer of the other set has the id of one here but another shape (the two cannot be
	 * merged).
	 */
	public boolean mergeInto(Annotation other, boolean visualMerge) {
		// Every shape is checked before anything changes, so a false result leaves this set as it
		// was.
		for (Performer p : other) {
			Performer q = findSame(p);
			if (q != null && !q.hasSameShape(p))
				return false;
		}
		for (Performer p : other) {
			Performer q = findSame(p);
			if (q == null)
				addElement(new Performer(p));
			else
				q.merge(p, visualMerge);
		}
		// Marked changed even when the other set is empty.
		markChanged();
		return true;
	}

	// ----------------------------------------------------------------- state
	public void indexElements() {
		// Only clears the changed flag; the order of the performers is not touched.
		changed = false;
	}

	/** Refreshes values derived from the stored records (expressions of hidden performers). */
	public void computeExtras() {
		for (Performer p : this)
			if (p.position == null)
				p.position = new app.coords.Vector2();
	}

	/** True once a tracked value changed; the flag is cleared by the call. */
	public boolean checkChanged() {
		boolean c = changed;
		changed = false;
		return c;
	}

	public void markChanged() {
		changed = true;
	}

	public boolean isTrackingIds() {
		return trackIds;
	}

	public boolean isTrackingShapes() {
		return trackShapes;
	}

	public void setTracking(boolean ids, boolean shapes) {
		trackIds = ids;
		trackShapes = shapes;
	}

	public void setAll(boolean b) {
		for (Performer p : this) {
			p.selectedFirst = b;
			p.selectedSecond = b;
		}
	}

	public void setVisible(boolean b) {
		for (Performer p : this)
			p.setVisible(b);
	}

	public void reset() {
		for (Performer p : this) {
			p.setHighlighted(false);
			p.clearScreenPoint();
		}
	}

	public short maxGroup() {
		short m = 0;
		for (Performer p : this)
			if (p.getShape() > m)
				m = p.getShape();
		return m;
	}

	public void clearFlags() {
		for (Performer p : this) {
			p.setShowCross(false);
			p.setShowDiamond(false);
			p.setShowTriangle(false);
		}
	}

	public void setHideAll(boolean b) {
		for (Performer p : this)
			p.setHidden(!b);
	}

	public void setShowAll(boolean b) {
		for (Performer p : this)
			p.setHidden(b);
	}

	public boolean hasC() {
		for (Performer p : this)
			if (p.isShowCross())
				return true;
		return false;
	}

	public boolean hasD() {
		for (Performer p : this)
			if (p.isShowDiamond())
				return true;
		return false;
	}

	/** Highlights the performers of this set whose ids are in the given set. */
	public void applyEffect(Annotation a) {
		if (a == null)
			return;
		if (!effects.contains(a))
			effects.addElement(a);
		for (Performer p : this)
			if (a.findSame(p) != null)
				p.setHighlighted(true);
	}

	public void removeEffect(Annotation a) {
		if (a == null)
			return;
		effects.removeElement(a);
		for (Performer p : this)
			if (a.findSame(p) != null) {
				boolean other = false;
				// Highlight is kept only if a remaining effect still holds this id.
				for (Annotation e : effects)
					other |= e.findSame(p) != null;
				p.setHighlighted(other);
			}
	}

	public void clearColors() {
		for (Performer p : this)
			p.colorIndex = 0;
	}

	/** Drops the links of this set to other sets (the applied effects); the performers stay. */
	public void detach() {
		effects.removeAllElements();
	}

	/** Refreshes the screen points of the performers for the given view. */
	public void visit(EventBus bus) {
		for (Performer p : this)
			p.refreshScreenPoint(bus);
	}

	@Override
	public synchronized Iterator<Performer> iterator() {
		// Only creating the iterator is locked; the iteration that follows is not.
		return super.iterator();
	}

	@Override
	public synchronized boolean equals(Object o) {
		// Identity rather than Vector's content equality, so effects.contains and removeElement
		// find exactly the set applied, not an equal one.
		return this == o;
	}

	@Override
	public synchronized int hashCode() {
		return System.identityHashCode(this);
	}
}
