/*
 * Each press toggles zone display by passing the switch's inverted selection to setZoneVisible.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ZoneSwitchListener extends MouseAdapter
{
	final StageWindowPanel stage;

	ZoneSwitchListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		stage.setZoneVisible(stage.zoneSwitch.isItemNotSelected());
	}
}
