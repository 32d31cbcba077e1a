package app.core;

import app.track.PageTabEvent;
import app.track.PageTabListener;

/** Updates the selection handler's page index when a page tab is selected.
  */
class SelectionListener extends PageTabListener {
	final SelectionHandler owner;

	SelectionListener(SelectionHandler owner) {
		this.owner=owner;
	}

	@Override
	public void onTabSelected(PageTabEvent ev) {
		// This writes the package-private page index that SelectionHandler uses for later favorite
		// lookups.
		owner.layerIndex=ev.getIndex();
	}
}
