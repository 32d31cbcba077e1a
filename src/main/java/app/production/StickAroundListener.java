/*
 * Routes checkbox clicks to the panel, which closes its window when the box is cleared and stores
 * the new state.
 */
package app.production;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StickAroundListener implements ActionListener {
	final SelectionHistoryPanel panel;

	StickAroundListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onStickAroundToggled(e);
	}
}
