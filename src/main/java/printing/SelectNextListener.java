/*
 * Forwards each action event to the owning panel's selectNext, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectNextListener implements ActionListener {
	final ChartPrinterPanel owner;

	SelectNextListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectNext(e);
	}

}
