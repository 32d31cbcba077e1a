/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onPrint method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookPrintListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookPrintListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onPrint(e);
	}
	
}
