package state;

/**
 * Receives changes of the scene's selection state; the default handler does nothing.
 */
public class StateListener {

	/**
	 * A plain class, so a listener overrides only the handler it needs.
	 */
	public void onStateChanged(StateEvent e) {
	}
}
