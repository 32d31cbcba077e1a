package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the accept button which stores the checkbox settings. */
class RotateMirrorListener implements ActionListener {
	final RotateToolPanel owner;

	RotateMirrorListener(RotateToolPanel o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Store current settings when user clicks the accept button
		owner.commandSink.getApp().getAppSettings().setControlPanelBool(
				"AllTools", "ShowSymbols",
				owner.showSymbolsBox.isSelected());
		owner.commandSink.getApp().getAppSettings().setControlPanelBool(
				"PushTool", "MirrorCenterPoints",
				owner.mirrorCenterBox.isSelected());
	}
}
