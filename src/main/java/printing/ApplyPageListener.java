package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to the owning panel's selectThumbnails, passing the event on unchanged.
 */
class ApplyPageListener implements ActionListener {
	final ChartPrinterPanel owner;

	ApplyPageListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.selectThumbnails(e);
	}

}
