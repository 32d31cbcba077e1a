package texttemplate;

import app.graph.GraphEvent;
import app.graph.GraphListener;

/**
 * Sends the stage view's paint and change events to the active tool: the overlay paint to
 * onChange, the foreground paint to onChangeEnd, a dirty view to onRefresh and a reset to onReset.
 */
class ToolGraphListener extends GraphListener
{
	/**
	 * Every event is forwarded to this tool, which is fixed at construction.
	 */
	final Tool tool;

	ToolGraphListener( Tool owner )
	{
		super();
		tool = owner;
	}

	/**
	 * Each handler passes the same event unchanged to one tool method, with no filtering.
	 */
	@Override
	public void onFocused( GraphEvent e )
	{
		tool.onChange( e );
	}

	@Override
	public void onViewChanged( GraphEvent e )
	{
		tool.onChangeEnd( e );
	}

	@Override
	public void onDirty( GraphEvent e )
	{
		tool.onRefresh( e );
	}

	@Override
	public void onReset( GraphEvent e )
	{
		tool.onReset( e );
	}
}
