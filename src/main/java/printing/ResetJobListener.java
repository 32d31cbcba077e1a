/*
 * Resets the controller's job type to NoPrinterJob on every action, whatever its command string.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetJobListener implements ActionListener {

	ResetJobListener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		controller.resetJobType();
	}
}
