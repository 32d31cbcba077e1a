/*
 * Action listener that passes each action event, unchanged, to its RealViewMapEditor owner's
 * confirmAndClose method.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyActionListener implements ActionListener
{
	final RealViewMapEditor owner ;
	ProxyActionListener (RealViewMapEditor owner)
	{
		this.owner = owner ;
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{
		owner.confirmAndClose (e) ;
	}
}
