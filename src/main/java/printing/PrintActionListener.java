package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning dialog's startPdfExport, passing the event on unchanged.
 */
class PrintActionListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	PrintActionListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.startPdfExport(e);
	}

}
