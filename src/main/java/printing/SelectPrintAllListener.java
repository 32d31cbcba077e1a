/*
 * Calls the owning panel's selectPrintAll on each action event; the event itself is not passed on.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectPrintAllListener implements ActionListener {
	final ChartPrinterPanel owner;

	SelectPrintAllListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectPrintAll();
	}

}
