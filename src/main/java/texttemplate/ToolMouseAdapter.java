/*
 * Sends each mouse press on the tool button to Tool.handleMousePress, which toggles the tool.
 */
package texttemplate;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolMouseAdapter extends MouseAdapter
{
	final Tool tool;

	ToolMouseAdapter( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void mousePressed( MouseEvent e )
	{
		tool.handleMousePress( e );
	}
}
