/*
 * Sends graph updates to the menu's selection handler; resets set its delete-shape item.
 */
package py3d;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Forwards graph events to the menu.
 */
class SelectionForwarder extends GraphListener {
	final MainMenu owner;
	SelectionForwarder(MainMenu component) {
		owner = component;
	}

	@Override
	public void onUpdate(GraphEvent e) {
		owner.onSelectionChanged(e);
	}

	@Override
	public void onReset(GraphEvent e) {
		// Index zero disables deleting; any other index enables it.
		owner.deleteShapeItem.setEnabled(e.getIndex() != 0);
	}
}
