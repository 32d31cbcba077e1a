package app.model;

import java.util.EventObject;

/**
 * Tells range listeners that the page range of a RangeWorker changed. The type says what
 * happened (1 selected, 2 moved out, 3 stretched or shrunk, 4 columns moved, 5 cleared); the range
 * is the first and last page and the direction of the change.
 */
public class VisibilityEvent extends EventObject {
	private final int type;
	/**
	 * -1 means no range; both ends must be 0 or more for isVisible to be true.
	 */
	private int start = -1;
	private int end = -1;
	private int value = 0;

	public VisibilityEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	/**
	 * Until this is called, start and end stay -1 and value stays 0.
	 */
	public void setRange(int start, int end, int value) {
		this.start = start;
		this.end = end;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	/**
	 * Compares the whole type, not a bit, so only one kind ever matches.
	 */
	public boolean hasFlag(int t) {
		return type == t;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/** The direction of the change. */
	public int getValue() {
		return value;
	}

	/** True while a page range is selected. */
	public boolean isVisible() {
		return start >= 0 && end >= 0;
	}
}
