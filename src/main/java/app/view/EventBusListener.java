package app.view;

/**
 * Receives the view transform's change events (see EventBus).
 */
public abstract class EventBusListener {
	/**
	 * Implementations can tell one change from another by e.getKey().
	 */
	public abstract void onEvent(EventBusEvent e);
}
