/*
 * Enables the menu's paste-range item exactly when a range-change event reports that the range is
 * visible.
 */
package py3d;

import app.model.RangeChangeListener;
import app.model.VisibilityEvent;

class EnabledStateListener extends RangeChangeListener {
	final MainMenu owner;
	EnabledStateListener(MainMenu component) {
		owner = component;
	}

	@Override
	public void onRangeChanged(VisibilityEvent e) {
		owner.pasteRangeItem.setEnabled(e.isVisible());
	}
}
