/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onCancel method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookCancelListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookCancelListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}
	
}
