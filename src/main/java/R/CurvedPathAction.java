/*
 * Listener that forwards the curved-path box's selection to the MorphToolPanel host through
 * putBoolean under the key "Curved".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedPathAction implements ActionListener
{
	final MorphToolPanel panel;

	CurvedPathAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.putBoolean("Curved", panel.curvedPathBox.isSelected());
	}
}
