/*
 * Routes every action event from a BlockToolPanel control to that panel's onBridgeChanged method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{	
	final BlockToolPanel outer;

	ActionForwarder(BlockToolPanel bt)
	{	
		outer = bt;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{	
		outer.onBridgeChanged(e);
	}
}
