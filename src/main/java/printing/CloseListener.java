package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning panel's onCancelPrinting, passing the event on.
 */
class CloseListener implements ActionListener {
	final ChartPrinterPanel owner;

	CloseListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onCancelPrinting(e);
	}

}
