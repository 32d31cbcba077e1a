/*
 * On any action event, resets the host control panel's FirstOnTop value via the CircleToolPanel
 * given.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOnTopListener implements ActionListener
{
	final CircleToolPanel outer;
	
	FirstOnTopListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		outer.host.resetInt("FirstOnTop");
	}
	
}
