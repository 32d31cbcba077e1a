/*
 * Action listener that passes each action event, unchanged, to its RealViewMapEditor owner's
 * toggleFigurineColumn.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandActionListener implements ActionListener
{
	final RealViewMapEditor owner ;
	CommandActionListener (RealViewMapEditor owner)
	{
		this.owner = owner ;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{
		owner.toggleFigurineColumn(e) ;
	}
}
