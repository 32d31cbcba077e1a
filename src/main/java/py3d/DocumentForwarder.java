/*
 * Links document and marker callbacks to the owning menu, updating its change handler, save item
 * and marker flag.
 */
package py3d;

import app.drill.DataListener;
import app.drill.DocumentEvent;
import app.events.Marker;

class DocumentForwarder extends DataListener {
	final MainMenu owner;
	DocumentForwarder(MainMenu component) {
		owner = component;
	}
	
	@Override
	public void onAdd(DocumentEvent event) {
		owner.onDocumentChanged(event);
	}

	@Override
	public void onBegin(DocumentEvent event) {
		// Save is enabled only while the document has unsaved changes.
		owner.saveItem.setEnabled(owner.document.dirty);
	}

	@Override
	public void onMarkerAdd(Marker event) {
		owner.markerActive = true;
	}

	@Override
	public void onMarkerBegin(Marker event) {
		owner.markerActive = false;
	}
}
