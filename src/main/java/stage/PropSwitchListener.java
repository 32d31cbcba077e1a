/*
 * Each press toggles overlay display, then tells stage listeners the switch's new state.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PropSwitchListener extends MouseAdapter
{
	final StageWindowPanel stage;

	PropSwitchListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
   		stage.setPropVisible(stage.propSwitch.isItemNotSelected());

		// Read after the toggle above, so listeners get the state just set.
		stage.fireStateChanged(stage.propSwitch.isItemSelected());
	}
}
