/*
 * Passes every item state change, both selection and deselection, to the BlockToolPanel's
 * onNoOverlapToggled handler.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener
{
	final BlockToolPanel outer;
	
	ItemChangeListener(BlockToolPanel bp)
	{	
		outer = bp;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		outer.onNoOverlapToggled(e);
	}
}
