/*
 * Rebuilds the stride panel's zone whenever the stage view signals an update.
 */
package stage;

import app.graph.GraphEvent;
import app.graph.GraphListener;

// Watch for view updates
class ZoneRefreshListener extends GraphListener {
	final StridePanel panel;

	ZoneRefreshListener(StridePanel panel) {
		this.panel=panel;
	}

	@Override
	public void onUpdate(GraphEvent e){
		panel.updateZone();
	}
}
