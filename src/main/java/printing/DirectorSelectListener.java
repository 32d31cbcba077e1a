/*
 * Forwards each action event to the owning dialog's onDirectorSelected, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectorSelectListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	DirectorSelectListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onDirectorSelected(e);
	}

}
