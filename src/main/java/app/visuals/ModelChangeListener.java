/*
 * Asks the owning panel to update its mode when the graph is cleared, and on updates only if they
 * target the view.
 */
package app.visuals;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class ModelChangeListener extends GraphListener {
	final VisualsEditorPanel owner;
	
	ModelChangeListener(VisualsEditorPanel owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public void onCleared(GraphEvent ce){
		owner.updatePanelMode();		
	}
	
	@Override
	public void onUpdate(GraphEvent ce){
		if(ce.isViewTarget())
			owner.updatePanelMode();
	}
}
