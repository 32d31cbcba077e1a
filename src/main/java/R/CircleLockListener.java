/*
 * On any action event, resets the host control panel's CircleLock value through the
 * CircleToolPanel passed in.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CircleLockListener implements ActionListener
{
	final CircleToolPanel outer;
	
	CircleLockListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		outer.host.resetInt("CircleLock");
	}
	
}
