/*
 * Forwards document update events to Tool.onSelection, which notes whether the event's index is
 * positive.
 */
package texttemplate;

import app.graph.GraphEvent;
import app.graph.GraphListener;

class ToolSelectionListener extends GraphListener
{
	final Tool tool;

	ToolSelectionListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onUpdate( GraphEvent e )
	{
		tool.onSelection( e );
	}
}
