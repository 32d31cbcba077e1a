/*
 * Forwards key releases to the BlockToolPanel's onFourthIntervalKey; presses and typed keys are
 * ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReleaseForwarderE extends KeyAdapter
{
	final BlockToolPanel outer;
	
	ReleaseForwarderE(BlockToolPanel bp)
	{	
		outer = bp;
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		outer.onFourthIntervalKey(e);
	}	
}
