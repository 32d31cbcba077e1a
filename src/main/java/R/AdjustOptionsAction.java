/*
 * Listener that copies three checkbox states from an AdjustSettings panel into the app's
 * control-panel settings when fired: ShowSymbols under AllTools, and ShowLabels and ShowPaths
 * under AdjustTool.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustOptionsAction implements ActionListener
{
	final AdjustSettings panel;

	AdjustOptionsAction(AdjustSettings optionPanel)
	{
		this.panel = optionPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", panel.showSymbolsBox.isSelected());
		panel.host.getApp().getAppSettings().setControlPanelBool("AdjustTool", "ShowLabels", panel.showLabelsBox.isSelected());
		panel.host.getApp().getAppSettings().setControlPanelBool("AdjustTool", "ShowPaths", panel.showPathsBox.isSelected());
	}
}
