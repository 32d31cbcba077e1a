/*
 * Routes back-button presses to the panel's selectNext, which shows the point after the current
 * index.
 */
package app.production;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackButtonListener implements ActionListener {
	final SelectionHistoryPanel panel;

	BackButtonListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.selectNext(e);
	}
}
