/*
 * Listener that forwards the show-bridges box's selection to the MorphToolPanel host through
 * putBoolean under the key "ShowBridges".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowBridgesAction implements ActionListener
{
	final MorphToolPanel panel;

	ShowBridgesAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.putBoolean("ShowBridges", panel.showBridgesBox.isSelected());
	}
}
