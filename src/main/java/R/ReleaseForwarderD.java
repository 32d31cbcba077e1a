/*
 * Forwards key releases to the BlockToolPanel's onSecondIntervalKey; presses and typed keys are
 * ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderD extends KeyAdapter
{
	final BlockToolPanel outer;
	
	ReleaseForwarderD(BlockToolPanel bp)
	{	
		outer = bp;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		outer.onSecondIntervalKey(e);
	}	
}
