/*
 * Forwards each viewport event-bus event to Tool.onEdit while the tool is installed.
 */
package texttemplate;

import app.view.EventBusEvent;
import app.view.EventBusListener;

class ToolEditListener extends EventBusListener
{
	final Tool tool;

	ToolEditListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void onEvent( EventBusEvent event )
	{
		tool.onEdit( event );
	}
}
