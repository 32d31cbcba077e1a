/*
 * Splits key events for a BlockToolPanel: releases go to onCloneCountKey, presses go to
 * onSpacingKey, and typed keys are ignored.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder extends KeyAdapter
{
	final BlockToolPanel outer;
	
	KeyForwarder(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void keyReleased(KeyEvent e)
	{	
		outer.onCloneCountKey(e);
	}
	
	@Override
	public void keyPressed(KeyEvent e)
	{
		outer.onSpacingKey(e);
	}
}
