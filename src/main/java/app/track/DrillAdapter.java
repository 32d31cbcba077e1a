/*
 * Turns document events into track updates: a jump reloads the tabs, an add resets the tabs and
 * the bin selection, and a queue caps the page count.
 */
package app.track;

import app.drill.DataListener;
import app.drill.DocumentEvent;

class DrillAdapter extends DataListener {

	final ListenerRegistry owner;

	DrillAdapter( ListenerRegistry owner ) {
		this.owner = owner;
	}

	@Override
	public void onJump( DocumentEvent doc ) {
		owner.loadTabs(doc);
	}

	@Override
	public void onAdd( DocumentEvent doc ) {
		owner.trackPanel.resetTabs();
		owner.trackPanel.binIcon.deselectItem();
		// Reads the bin state after deselecting, so the range follows the button's new state.
		owner.trackPanel.setRangeVisible(owner.trackPanel.binIcon.isSelected());
	}

	@Override
	public void onQueue( DocumentEvent doc ) {
		owner.limitPageCount(doc);
	}

}
