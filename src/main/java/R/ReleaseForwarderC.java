/*
 * Forwards key releases to the BlockToolPanel's onThirdIntervalKey; presses and typed keys are
 * ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderC extends KeyAdapter
{
	final BlockToolPanel outer;
	
	ReleaseForwarderC(BlockToolPanel bp)
	{	
		outer = bp;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		outer.onThirdIntervalKey(e);
	}	
}
