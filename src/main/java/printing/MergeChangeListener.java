/*
 * Forwards each action event to the owning panel's onMergeChanged, passing the event on unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MergeChangeListener implements ActionListener {
	final CoordinatePrinterPanel owner;

	MergeChangeListener(CoordinatePrinterPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onMergeChanged(e);
	}

}
