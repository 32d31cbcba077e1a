/*
 * Clicking the help button asks the app's help tracker to show the topic for the selection history
 * window.
 */
package app.production;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OpenWindowMouseListener extends MouseAdapter {
	final SelectionHistoryPanel panel;

	OpenWindowMouseListener(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		panel.appContext.getHelpTracker().showHelp("SelectionHistoryWindow");
	}
}
