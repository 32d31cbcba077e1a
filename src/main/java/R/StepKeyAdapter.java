/*
 * Calls resetInt("step") on the owner's controller after each key release in the step field,
 * without filtering arrow keys.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Action adapter for handling keyboard events
 */
class StepKeyAdapter extends KeyAdapter {
	final CounterMarchToolPanel owner;
	
	StepKeyAdapter(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.controller.resetInt("step");
	}
}
