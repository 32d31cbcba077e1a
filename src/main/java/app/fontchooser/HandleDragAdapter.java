/*
 * Passes every mouse drag on the title bar to TitleBarPanel.dragTo, which moves the dragged
 * container.
 */
package app.fontchooser;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HandleDragAdapter extends MouseMotionAdapter
{
	final TitleBarPanel owner;

	HandleDragAdapter(TitleBarPanel _owner)
	{
		this.owner = _owner;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		this.owner.dragTo(e);
	}
}
