/*
 * Forwards each action event to the owning panel's onRangeChanged, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RangeChangeListener implements ActionListener {
	final ChartPrinterPanel owner;

	RangeChangeListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onRangeChanged(e);
	}

}
