package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the host that the relative facing mode of the rotator panel changed.
 */
class RelativeFacingListener implements ActionListener {

	final RotatorPanel owner;

	RelativeFacingListener(RotatorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Passes the box's state as read when the action fires, under "Relative".
		owner.host.putBoolean("Relative", owner.isRelative());
	}
}
