/*
 * Relays each action event it receives to onCancelClicked on the DrillRewriterPanel given at
 * construction.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
	final DrillRewriterPanel panel;

	SecondActionListener(DrillRewriterPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.onCancelClicked(event);
	}
}
