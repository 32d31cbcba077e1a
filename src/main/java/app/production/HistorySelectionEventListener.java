/*
 * When a scene-view tab is selected, shows that tab's index in the panel.
 */
package app.production;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class HistorySelectionEventListener extends PageTabListener {
	final SelectionHistoryPanel panel;

	HistorySelectionEventListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onTabSelected(PageTabEvent te) {
		// While this flag is set, the table selection listeners and onHistoryChanged return early,
		// so the table refresh triggers no selections.
		panel.updatingSelection = true;
		panel.showIndex(te.getIndex());
		panel.updatingSelection = false;
	}
}
