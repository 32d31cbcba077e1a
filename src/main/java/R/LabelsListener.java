/*
 * Pushes the AdjustSettings show-labels checkbox state to the host as the ShowLabels boolean on
 * every action, read at that moment.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelsListener implements ActionListener {

	final AdjustSettings owner;

	LabelsListener(AdjustSettings owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.putBoolean("ShowLabels", owner.showLabelsBox.isSelected());
	}
}
