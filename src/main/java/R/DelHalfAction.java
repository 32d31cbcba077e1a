/*
 * Listener for the del-half button that passes the name "DelHalf" to resetInt on the
 * MorphToolPanel host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfAction implements ActionListener
{
	final MorphToolPanel panel;

	DelHalfAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.resetInt("DelHalf");
	}
}
