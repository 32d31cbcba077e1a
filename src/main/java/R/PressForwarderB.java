/*
 * Forwards only mouse presses, not clicks or releases, to the BlockToolPanel's onSecondToggleClick
 * handler.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressForwarderB extends MouseAdapter
{
	final BlockToolPanel outer;
	
	PressForwarderB(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		outer.onSecondToggleClick(e);
	}	
}
