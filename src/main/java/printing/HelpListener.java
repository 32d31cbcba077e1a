/*
 * Forwards each action event to the owning dialog's showHelp, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	HelpListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.showHelp(e);
	}

}
