/*
 * Forwards each undo state change to the owning menu's onUndoChanged handler unchanged.
 */
package py3d;

import undo.UndoEvent;
import undo.UndoListener;

class ModelEventForwarder extends UndoListener {
	final MainMenu owner;
	ModelEventForwarder(MainMenu component) {
		owner = component;
	}

	@Override
	public void stateChanged(UndoEvent e) {
		owner.onUndoChanged(e);
	}
}
