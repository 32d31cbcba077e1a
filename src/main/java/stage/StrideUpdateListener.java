/*
 * Rebuilds the stride panel's zone each time the drill reports that a document update begins.
 */
package stage;

import app.drill.DataListener;
import app.drill.DocumentEvent;

// Watch for document update
class StrideUpdateListener extends DataListener {
	final StridePanel panel;

	StrideUpdateListener(StridePanel panel) {
		this.panel=panel;
	}

	@Override
	public void onBegin(DocumentEvent e) {
		panel.updateZone();
	}
}
