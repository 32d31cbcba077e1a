/*
 * Listener that forwards the reloc-handle box's selection to the MorphToolPanel host through
 * putBoolean under the key "RelocHandle".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelocHandleAction implements ActionListener
{
	final MorphToolPanel panel;

	RelocHandleAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.putBoolean("RelocHandle", panel.relocHandleBox.isSelected());
	}
}
