/*
 * Forwards each action event to the owning panel's onPrintComboChanged, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintComboListener implements ActionListener {
	final ChartPrinterPanel owner;

	PrintComboListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onPrintComboChanged(e);
	}

}
