/*
 * Forwards each action event to the owning dialog's onCancelProgress, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelProgressListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	CancelProgressListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onCancelProgress(e);
	}

}
