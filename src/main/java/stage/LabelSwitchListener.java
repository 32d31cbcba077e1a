/*
 * Each press toggles label display by passing the switch's inverted selection to setLabelVisible.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelSwitchListener extends MouseAdapter
{
	final StageWindowPanel stage;

	LabelSwitchListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
   		stage.setLabelVisible(stage.labelSwitch.isItemNotSelected());
	}
}
