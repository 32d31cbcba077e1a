/*
 * Forwards each action event to the owning panel's selectPrevious, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectPreviousListener implements ActionListener {
	final ChartPrinterPanel owner;

	SelectPreviousListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectPrevious(e);
	}

}
