package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes the current toggles to preferences; the interval lock is always stored as off.
 */
class SaveOptionsAction implements ActionListener
{
	final MorphToolPanel panel;

	SaveOptionsAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.getApp().getProjectFiles().setControlPanelBool("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
		panel.host.getApp().getProjectFiles().setControlPanelBool("AllTools", "ShowBridges", panel.showBridgesBox.isSelected());
		panel.host.getApp().getProjectFiles().setControlPanelBool("MorphTool", "CurvedPath", panel.curvedPathBox.isSelected());
		// Stored as false regardless of the box so the lock never persists between sessions.
		panel.host.getApp().getProjectFiles().setControlPanelBool("MorphTool", "LockInterval", false);
		panel.host.getApp().getProjectFiles().setControlPanelBool("MorphTool", "RelocHandle", panel.relocHandleBox.isSelected());
	}
}
