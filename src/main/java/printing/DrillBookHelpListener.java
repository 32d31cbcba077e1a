/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onOpenHelp method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookHelpListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookHelpListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onOpenHelp(e);
	}
	
}
