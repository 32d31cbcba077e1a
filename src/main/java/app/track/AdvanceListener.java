package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Response to the advance button click. */
class AdvanceListener implements ActionListener {
	/** Local reference to owner. */
	final ManualAnimatorPanel owner;

	/**
	 * Binds advance clicks to the given panel.
	 */
	AdvanceListener(ManualAnimatorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The advance goes to the host, not to the sync logic here.
		owner.onAdvanceClicked(e);
	}
}
