package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Remember-options box: saves the current options as defaults. */
class ActivationKey implements ActionListener {
	final CastEditor2 owner;

	ActivationKey(CastEditor2 owner) {
		this.owner = owner;
	}

	/**
	 * Forwards the event unchanged to CastEditor2.saveDefaults.
	 */
	public void actionPerformed(ActionEvent e) {
		owner.saveDefaults(e);
	}
}
