/*
 * Last of the step handlers: "DONE", case ignored, leads the controller to showFinalStep, and any
 * other command resets the job type to NoPrinterJob.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceToStep6Listener implements ActionListener {

	AdvanceToStep6Listener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("DONE")) {
			controller.showFinalStep();
		}
		else {
			controller.resetJobType();
		}	
	}
}
