/*
 * Forwards each action event to the owning dialog's confirmSave, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmSaveListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	ConfirmSaveListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.confirmSave(e);
	}

}
