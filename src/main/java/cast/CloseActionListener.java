/*
 * Action listener that hides its RealViewMapEditor owner by calling setVisible(false) each time it
 * fires.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener
{
	final RealViewMapEditor owner ;
	CloseActionListener (RealViewMapEditor owner)
	{
		this.owner = owner ;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{
		owner.setVisible (false) ;
	}
}
