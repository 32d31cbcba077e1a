/*
 * Each press toggles the facing display by passing the switch's inverted selection to
 * setFacingVisible.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FacingSwitchListener extends MouseAdapter
{
	final StageWindowPanel stage;

	FacingSwitchListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		stage.setFacingVisible(stage.facingSwitch.isItemNotSelected());
	}
}
