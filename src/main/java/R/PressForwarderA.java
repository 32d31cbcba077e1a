/*
 * Forwards only mouse presses, not clicks or releases, to the BlockToolPanel's onFirstToggleClick
 * handler.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressForwarderA extends MouseAdapter
{
	final BlockToolPanel outer;
	
	PressForwarderA(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		outer.onFirstToggleClick(e);
	}	
}
