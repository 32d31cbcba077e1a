/*
 * Calls DockablePanel.onDoubleClick only when a mouse press on the handle carries a click count of
 * exactly two.
 */
package app.fontchooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DockableDoubleClickAdapter extends MouseAdapter
{
	final DockablePanel owner;
	DockableDoubleClickAdapter(DockablePanel _owner)
	{
		this.owner = _owner;
	}
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (e.getClickCount() == 2)
			this.owner.onDoubleClick();
	}
}
