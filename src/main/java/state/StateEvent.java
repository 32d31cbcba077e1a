package state;

import clipboard.ClipboardEvent;

/**
 * A change of the scene's selection state; empty when no performer is held for pasting.
 */
public class StateEvent extends ClipboardEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes empty straight to the clipboard event; this class adds no state of its own.
	 */
	public StateEvent(Object source, boolean empty) {
		super(source, empty);
	}
}
