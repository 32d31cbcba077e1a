/*
 * Hands stride-field key releases to onStrideKeyReleased, which skips arrow keys and guards the
 * field while notifying the controller.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Action adapter for handling keyboard events
 */
class StrideKeyAdapter extends KeyAdapter {
	final CounterMarchToolPanel owner;
	
	StrideKeyAdapter(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onStrideKeyReleased(e);
	}
}
