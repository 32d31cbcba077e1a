/*
 * Relays each action event it receives to onRewriteClicked on the DrillRewriterPanel given at
 * construction.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OuterActionListener implements ActionListener {
	final DrillRewriterPanel panel;

	OuterActionListener(DrillRewriterPanel panel) {
		this.panel = panel;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.onRewriteClicked(event);
	}
}
