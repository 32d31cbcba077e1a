package clipboard;

import java.util.EventObject;

/**
 * Tells whether the set that a paste would put down is empty.
 */
public class ClipboardEvent extends EventObject {

	/**
	 * A fixed value, so serialised events stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private final boolean empty;

	public ClipboardEvent(Object source, boolean empty) {
		super(source);
		this.empty = empty;
	}

	public boolean isEmpty() {
		// True means a paste would put down nothing.
		return empty;
	}
}
