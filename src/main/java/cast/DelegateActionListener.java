/*
 * Action listener that passes each action event, unchanged, to its RealViewMapEditor owner's
 * resetMapping method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegateActionListener implements ActionListener
{
	final RealViewMapEditor owner ;
	DelegateActionListener (RealViewMapEditor owner)
	{
		this.owner = owner ;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{
		owner.resetMapping (e) ;
	}
}
