/*
 * Lets a bound menu item start its tool: every action calls Tool.activate, which just re-ticks an
 * already running tool.
 */
package texttemplate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolClickListener implements ActionListener
{
	final Tool tool;

	ToolClickListener( Tool owner )
	{
		super();
		tool = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		tool.activate();
	}
}
