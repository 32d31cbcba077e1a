/*
 * On a "DONE" command, matched without regard to case, runs printPagesStep on the controller; any
 * other command resets the job type instead.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceToStep5Listener implements ActionListener {

	AdvanceToStep5Listener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("DONE")) {
			controller.printPagesStep();
		}
		else {
			controller.resetJobType();
		}	
	}	
}
