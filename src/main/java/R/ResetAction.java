/*
 * Listener for the reset button that passes the name "Reset" to resetInt on the MorphToolPanel
 * host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener
{
	final MorphToolPanel panel;

	ResetAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.resetInt("Reset");
	}
}
