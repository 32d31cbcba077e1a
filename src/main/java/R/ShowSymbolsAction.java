/*
 * Listener that forwards the show-symbols box's selection to the MorphToolPanel host through
 * putBoolean under the key "ShowSymbols".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSymbolsAction implements ActionListener
{
	final MorphToolPanel panel;

	ShowSymbolsAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.putBoolean("ShowSymbols", panel.showSymbolsBox.isSelected());
	}
}
