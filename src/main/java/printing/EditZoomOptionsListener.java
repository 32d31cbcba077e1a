/*
 * Forwards each action event to the owning panel's editZoomOptions, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditZoomOptionsListener implements ActionListener {
	final ChartPrinterPanel owner;

	EditZoomOptionsListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.editZoomOptions(e);
	}

}
