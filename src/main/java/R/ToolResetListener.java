package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listens for the Reset button to be pressed, and reports the event to the parent panel. */
class ToolResetListener implements ActionListener {

	/**
	 * The owning panel; its command sink receives the Reset command.
	 */
	final SequentialToolPanel owner;

	ToolResetListener(SequentialToolPanel owner) {
		super();

		this.owner = owner;
	}

	/** Sends a {@code Reset} command to the parent panel's command sink. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Uses the owner's command sink rather than a host field, unlike the other tool listeners.
		owner.commandSink.resetInt("Reset");
	}
}
