package app.snap;

import app.drill.Annotation;
import app.drill.Performer;
import app.graph.PathList;

/**
 * Holds the performers copied for pasting. isSnapping() is true while a set is taken in.
 */
public class Snapper {

	private boolean snapping = false;
	private final Annotation held = new Annotation();

	public boolean isSnapping() {
		return snapping;
	}

	public boolean isEmpty() {
		return held.isEmpty();
	}

	/** Keeps a copy of every performer of the set for the next paste (Edit > Copy and Cut). */
	public void hold(Annotation set) {
		// The flag is true only while the copy runs; finally clears it even when a copy throws.
		snapping = true;
		try {
			// The old set is cleared first, so a failed copy leaves only the performers copied
			// before it.
			held.clear();
			for (Performer p : set)
				held.add(new Performer(p));
		} finally {
			snapping = false;
		}
	}

	/** Puts a copy of every held performer into the paste tool's handles, where it was copied. */
	public void snap(PathList handles) {
		for (Performer p : held)
			handles.addCopy(p);
	}

	/** Select Range and Move Range hold the selection for pasting, as Copy does. */
	public void snap(Annotation set, int row, int column, int mask) {
		// row, column and mask are ignored.
		hold(set);
	}
}
