/*
 * Maps control-panel events onto the tool: a change reaches onControl through onNodeAdded, and a
 * reset ends a running tool through finishDrag.
 */
package texttemplate;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class ToolNodeListener extends ControlListener
{
	final Tool tool;

	ToolNodeListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onChanged( ControlEvent event )
	{
		tool.onNodeAdded( event );
	}

	@Override
	public void onReset( ControlEvent event )
	{
		tool.onNodeRemoved( event );
	}
}
