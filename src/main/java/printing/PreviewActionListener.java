/*
 * Forwards each action event to the owning dialog's startPreview, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener implements ActionListener {
	final CoordinatePrinterDialog owner;

	PreviewActionListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.startPreview(e);
	}

}
