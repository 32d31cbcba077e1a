/*
 * Forwards the add button's action events to the owning dialog's onAddPlugin, which appends a
 * chosen directory.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPluginListener implements ActionListener
{
	final PracticeToolsDialog owner;

	AddPluginListener(PracticeToolsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onAddPlugin(e);
	}
}
