/*
 * Forwards key releases to the BlockToolPanel's onFirstIntervalKey; presses and typed keys are
 * ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderB extends KeyAdapter
{
	final BlockToolPanel outer;
	
	ReleaseForwarderB(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void keyReleased(KeyEvent e)
	{
		outer.onFirstIntervalKey(e);
	}
}
