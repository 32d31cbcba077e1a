/*
 * Copies range changes from the range worker into the track panel's start, end and value.
 */
package app.track;

import app.model.RangeChangeListener;
import app.model.VisibilityEvent;

class RangeChangeAdapter extends RangeChangeListener {

	final ListenerRegistry owner;

	RangeChangeAdapter( ListenerRegistry owner ) {
		this.owner = owner;
	}

	@Override
	public void onRangeChanged( VisibilityEvent event ) {
		// Flags 3 or 4 set the full start-to-end range. Flag 2 collapses both ends to the start,
		// and because it is checked second, it wins when both are present.
		if(event.hasFlag(3) |
			event.hasFlag(4) ){
			owner.trackPanel.setValues(event.getStart(),event.getEnd(), event.getValue());
		}
		if(event.hasFlag(2) ){
			owner.trackPanel.setValues(event.getStart(),event.getStart(), event.getValue());
		}
	}

}
