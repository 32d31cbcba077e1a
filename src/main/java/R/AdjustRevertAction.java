/*
 * Listener that, when fired, passes the name "Revert" to resetInt on the host of a GateToolPanel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdjustRevertAction implements ActionListener
{
	final GateToolPanel panel;

	AdjustRevertAction(GateToolPanel gateToolPanel)
	{
		this.panel = gateToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.resetInt("Revert");
	}
}
