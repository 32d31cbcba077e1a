/*
 * Calls showPageRangeStep when the command equals "DONE" ignoring case, and otherwise sets the
 * controller's job type back to NoPrinterJob.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceToStep4Listener implements ActionListener {

	AdvanceToStep4Listener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("DONE")) {
			controller.showPageRangeStep();
		}
		else {
			controller.resetJobType();
		}	
	}	
}
