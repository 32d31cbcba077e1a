/*
 * On any mouse click on the dialog's help link, opens the direction analyzer settings help topic
 * through the host window.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SettingsLinkMouseListener extends MouseAdapter {
	final DirectionSettingsDialog dialog;
	SettingsLinkMouseListener(DirectionSettingsDialog dlg) {
		super();
		dialog = dlg;
	}
	public void mouseClicked(MouseEvent evt) {
		dialog.host.getHelpTracker().showHelp("DirectionAnalyzerSettings");
	}
}
