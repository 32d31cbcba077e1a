/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onFontToggle method
 * for handling.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookFontToggleListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookFontToggleListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onFontToggle(e);
	}
	
}
