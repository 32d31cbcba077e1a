/*
 * Passes each mouse press on the title bar to TitleBarPanel.handlePress, which records the drag
 * start point.
 */
package app.fontchooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HandleMousePressAdapter extends MouseAdapter
{
	final TitleBarPanel owner;

	HandleMousePressAdapter(TitleBarPanel _owner)
	{
		this.owner = _owner;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		this.owner.handlePress(e);
	}
}
