package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse presses to the panel's accept handler.
 */
class PressForwarderC extends MouseAdapter
{
	final BlockToolPanel outer;
	
	PressForwarderC(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		outer.onAcceptClick(e);
	}	
}
