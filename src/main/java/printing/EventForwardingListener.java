/*
 * Passes each action event unchanged to the panel's onDirectorClicked, so the panel handles the
 * click itself.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventForwardingListener implements ActionListener {
	EventForwardingListener(CoordinatePrinterPanel adaptee) {
		this.panel = adaptee;
	}
	final CoordinatePrinterPanel panel;
	public void actionPerformed(ActionEvent e) {
		panel.onDirectorClicked(e);
	}
}
