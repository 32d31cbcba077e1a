/*
 * Each press turns the measure tape on if its switch is unselected, and off if it is selected.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MeasureTapeListener extends MouseAdapter
{
	final StageWindowPanel stage;

	MeasureTapeListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		stage.setMeasureTapeActive(stage.measureTapeSwitch.isItemNotSelected());
	}
}
