/*
 * Forwards clicks on a title bar's close button to DockablePanel.onHandleAction; the event object
 * itself is not passed on.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockableActionListener implements ActionListener
{
	final DockablePanel owner;

	DockableActionListener(DockablePanel _owner)
	{
		this.owner = _owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.owner.onHandleAction();
	}
}
