package app.visuals;

import app.panel.PanelEvent;
import app.panel.PanelListener;

/**
 * Recomputes the owner's panel mode on any panel event.
 */
class PanelRefreshListener extends PanelListener {
	final VisualsEditorPanel owner;
	
	PanelRefreshListener(VisualsEditorPanel owner){
		super();
		this.owner=owner;
	}

	@Override
	public void onEvent(PanelEvent e) {
		owner.updatePanelMode();
	}

}
