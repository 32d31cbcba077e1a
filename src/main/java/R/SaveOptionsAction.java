/*
 * Accept-button listener that writes four MorphToolPanel box states plus a fixed LockInterval
 * value into the app's control-panel settings. It uses the same keys the host constructor reads
 * back.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
		panel.host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
		panel.host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowBridges", panel.showBridgesBox.isSelected());
		panel.host.getApp().getAppSettings().setControlPanelBool("MorphTool", "CurvedPath", panel.curvedPathBox.isSelected());
		// LockInterval is always stored as false, whatever the lock-interval box shows.
		panel.host.getApp().getAppSettings().setControlPanelBool("MorphTool", "LockInterval", false);
		panel.host.getApp().getAppSettings().setControlPanelBool("MorphTool", "RelocHandle", panel.relocHandleBox.isSelected());
	}
}
