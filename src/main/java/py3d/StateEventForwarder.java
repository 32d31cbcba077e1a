package py3d;

import state.StateEvent;
import state.StateListener;

/**
 * The object that listens for state changes.
 */
class StateEventForwarder extends StateListener {
	/**
	 * Passes every state change through to the owning menu.
	 */
	final MainMenu owner;
	StateEventForwarder(MainMenu component) {
		owner = component;
	}
	
	@Override
	public void onStateChanged(StateEvent e) {
		owner.onClipboardChanged(e);
	}
}
