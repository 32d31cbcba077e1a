/*
 * Relays tab-selection events from a page tab bar to the owning menu's onPageTabChanged handler,
 * unchanged.
 */
package py3d;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class ComponentEventForwarder extends PageTabListener {
	final MainMenu owner;
	ComponentEventForwarder(MainMenu component) {
		owner = component;
	}

	@Override
	public void onTabSelected(PageTabEvent e) {
		owner.onPageTabChanged(e);
	}
}
