/*
 * On each visual change, refreshes the controller's overlay, relinks it to the drill and requests
 * a refresh; onChanged does nothing.
 */
package app.realview;

import app.visuals.VisualChangeEvent;
import app.visuals.VisualChangeListener;

class RenderCompletionListener extends VisualChangeListener {

	@Override
	public void onChanged() {
	}

	@Override
	public void onVisualChanged(VisualChangeEvent event) {
		dialog.controller.requestOverlayRefresh();
		// The selection is reapplied only while hidden is true, which ToolSelectionListener sets
		// on open and clears on close.
		if (dialog.hidden)
			dialog.controller.setSelection(dialog.sceneData.selected);
		dialog.controller.linkFabric(dialog.drill);
		dialog.controller.requestRefresh();
	}

	final RealViewDialog dialog;

	RenderCompletionListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}
}
