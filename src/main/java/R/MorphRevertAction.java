/*
 * Listener for the MorphToolPanel revert button that passes the name "Revert" to resetInt on its
 * host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MorphRevertAction implements ActionListener
{
	final MorphToolPanel panel;

	MorphRevertAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.resetInt("Revert");
	}
}
