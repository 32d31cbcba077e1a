/*
 * Action handler for the print steps: a "DONE" command, matched ignoring case, advances the
 * controller to showOptionsStep; any other command resets the job type.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceToStep2Listener implements ActionListener {
	
	AdvanceToStep2Listener(PrintController controller) {
		this.controller = controller;
	}
	
	final PrintController controller;
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equalsIgnoreCase("DONE")) {
			controller.showOptionsStep();
		}
		else {
			controller.resetJobType();
		}		
	}	
}
