/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onSaveClicked method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookSaveListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookSaveListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onSaveClicked(e);
	}
	
}
