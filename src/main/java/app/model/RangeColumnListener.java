package app.model;

import app.drill.DataListener;
import app.drill.DocumentEvent;

/**
 * Listener that discards the selected range of a range worker when
 * the drill changes
 *
 */
class RangeColumnListener extends DataListener {
	final RangeWorker owner;
	/**
	 * Initializes this range page listener
	 * @param owner the range worker that the listener is being applied to
	 */
	RangeColumnListener ( RangeWorker owner ) {
		super();
		this.owner = owner;
	}
	/**
	 * Discards the active range
	 * @param ev the event being checked
	 */
	@Override
	public void onFocus ( DocumentEvent ev ) {
		// Any focus change in the drill invalidates stored page indices, so the range is dropped.
		owner.reset();
	}
	/**
	 * Discards the active range
	 * @param ev the event being checked
	 */
	@Override
	public void onAdd ( DocumentEvent ev ) {
		// Adding a page shifts indices after it, so a stored range could point at the wrong pages.
		owner.reset();
	}
}
