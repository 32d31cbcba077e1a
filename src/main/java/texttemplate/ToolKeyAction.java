/*
 * A keystroke action named by its keystroke text; each firing passes the action command set in
 * Tool.bindKey to Tool.moveSelection.
 */
package texttemplate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToolKeyAction extends AbstractAction
{
	final Tool tool;

	ToolKeyAction( Tool owner, String keystroke )
	{
		super( keystroke );
		tool = owner;
	}

	@Override
	public void actionPerformed( ActionEvent event )
	{
		tool.moveSelection( event.getActionCommand() );
	}
}
