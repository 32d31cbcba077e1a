package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning dialog's cancelAndClose, passing the event on
 * unchanged.
 */
class DialogActionListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	DialogActionListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.cancelAndClose(e);
	}

}
