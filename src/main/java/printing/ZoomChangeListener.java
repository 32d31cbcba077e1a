/*
 * Forwards each action event to the owning panel's onZoomChanged, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomChangeListener implements ActionListener {
	final ChartPrinterPanel owner;

	ZoomChangeListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onZoomChanged(e);
	}

}
