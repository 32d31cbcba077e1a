/*
 * Forwards a button action event unchanged to the owning DrillBookPrinter's onPdf method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillBookPdfListener implements ActionListener {
	
	final DrillBookPrinter owner;
	
	DrillBookPdfListener(DrillBookPrinter owner){
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		owner.onPdf(e);
	}
	
}
