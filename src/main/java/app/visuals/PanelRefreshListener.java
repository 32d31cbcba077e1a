/*
 * Calls the owning panel's updatePanelMode on every state change it is notified of.
 */
package app.visuals;

import state.StateEvent;
import state.StateListener;

class PanelRefreshListener extends StateListener {
	final VisualsEditorPanel owner;
	
	PanelRefreshListener(VisualsEditorPanel owner){
		super();
		this.owner=owner;
	}

	@Override
	public void onStateChanged(StateEvent e) {
		owner.updatePanelMode();
	}

}
