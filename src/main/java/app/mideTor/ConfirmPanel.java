package app.mideTor;

/**
 * Listener of the production sheet (ProductionPanel.addSelectionListener). A row selection is
 * handed to onPanelEvent, a moved page-tab marker to onProgress; subclasses override what they use.
 */
public abstract class ConfirmPanel {
	public void selectionChanged(PptGroupNamePanel event) {
		// Subclasses override onPanelEvent or onProgress rather than these routing methods.
		onPanelEvent(event);
	}

	public void markerMoved(PptGroupNamePanel event) {
		onProgress(event);
	}

	public void onPanelEvent(PptGroupNamePanel event) { }

	public void onProgress(PptGroupNamePanel event) { }
}
