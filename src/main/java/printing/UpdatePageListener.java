package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning panel's onPerformerClicked, passing the event on unchanged.
 */
class UpdatePageListener implements ActionListener {
	final CoordinatePrinterPanel owner;

	UpdatePageListener(CoordinatePrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onPerformerClicked(e);
	}

}
