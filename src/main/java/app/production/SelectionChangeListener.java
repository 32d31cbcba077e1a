/*
 * Passes graph updates that target a view to the panel, which then highlights the matching rows in
 * both tables.
 */
package app.production;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class SelectionChangeListener extends GraphListener {
	final SelectionHistoryPanel panel;

	SelectionChangeListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onUpdate(GraphEvent ge) {
		if (ge.isViewTarget()) {
			panel.onHistoryChanged(ge.getTarget());
		}
	}
}
