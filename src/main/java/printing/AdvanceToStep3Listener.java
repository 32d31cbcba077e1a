/*
 * Same pattern as the other step handlers: "DONE" in any letter case moves the controller on to
 * showCastStep, and every other command resets its job type.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceToStep3Listener implements ActionListener {
	
	AdvanceToStep3Listener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("DONE")) {
			controller.showCastStep();
		}
		else {
			controller.resetJobType();
		}	
	}
}
