/*
 * Forwards each action event to the owning dialog's onPerformerSelected, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformerSelectListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	PerformerSelectListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onPerformerSelected(e);
	}

}
