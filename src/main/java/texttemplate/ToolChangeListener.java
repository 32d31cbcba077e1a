/*
 * Forwards each tab-added page event to Tool.setLocked, which updates the tool's edit lock.
 */
package texttemplate;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class ToolChangeListener extends PageTabListener
{
	final Tool tool;

	ToolChangeListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onTabAdded( PageTabEvent event )
	{
		tool.setLocked( event );
	}
}
