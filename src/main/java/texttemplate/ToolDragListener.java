/*
 * Forwards level-0 stage mouse events to the tool's drag handlers; events at other levels are
 * dropped.
 */
package texttemplate;

import stage.StrideMouseEvent;
import stage.StrideMouseListener;

class ToolDragListener extends StrideMouseListener
{
	final Tool tool;

	ToolDragListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onPress( StrideMouseEvent e )
	{
		if( e.getLevel() == 0 )
			tool.onDragStart( e );
	}
	
	/**
	 * Release events go to onDragMove and enter events go to onDragEnd.
	 */
	@Override
	public void onRelease( StrideMouseEvent e )
	{
		if( e.getLevel() == 0 )
			tool.onDragMove( e );
	}
	
	@Override
	public void onEnter( StrideMouseEvent e )
	{
		if( e.getLevel() == 0 )
			tool.onDragEnd( e );
	}
	
	@Override
	public void onMove( StrideMouseEvent e )
	{
		if( e.getLevel() == 0 )
			tool.onDragEnter( e );
	}
}
