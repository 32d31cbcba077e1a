package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class CurvedActionListener implements ActionListener {
	/**
	 * Pushes the curved-path state to the controller under "Curved" on every toggle, separately
	 * from saving it.
	 */
	final FixedFloatToolPanel owner;
	
	CurvedActionListener(FixedFloatToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// Pass the curved-path setting to the controller
		owner.controller.putBoolean("Curved", owner.isCurvedPath());
	}
}
