/*
 * Routes forward-button presses to the panel's selectPrevious, which shows the point before the
 * current index.
 */
package app.production;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardButtonListener implements ActionListener {
	final SelectionHistoryPanel panel;

	ForwardButtonListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.selectPrevious(e);
	}
}
