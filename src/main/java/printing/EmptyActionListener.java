/*
 * Forwards each action event to the owning dialog's onEmptyAction, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmptyActionListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	EmptyActionListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onEmptyAction(e);
	}

}
