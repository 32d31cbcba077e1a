/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onBack method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookBackListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookBackListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onBack(e);
	}
	
}
