/*
 * Copies start, current position and direction from each selected-tab event into the tool through
 * setRange.
 */
package texttemplate;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class ToolMoveListener extends PageTabListener
{
	final Tool tool;

	ToolMoveListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onTabSelected( PageTabEvent event )
	{
		tool.setRange( event );
	}
}
