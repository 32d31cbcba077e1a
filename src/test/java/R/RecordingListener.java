package R;

import java.util.ArrayList;
import java.util.List;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

/** Stands where a tool listens on the control panel and keeps every event it gets. */
class RecordingListener extends ControlListener {

	/**
	 * Every event, oldest first, in the order the host delivered it.
	 */
	final List<ControlEvent> changes = new ArrayList<ControlEvent>();

	@Override
	public void onChanged(ControlEvent e) {
		changes.add(e);
	}

	ControlEvent last() {
		// Throws when nothing has been recorded; check changes first where that can happen.
		return changes.get(changes.size() - 1);
	}
}
