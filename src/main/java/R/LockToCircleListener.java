/*
 * On any action event, saves the circle lock toggle's current selection to app settings as
 * CircleTool / LockToCircle. The CircleToolPanel constructor reads this setting back.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockToCircleListener implements ActionListener
{
	final CircleToolPanel outer;
	LockToCircleListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		outer.host.getApp().getAppSettings().setControlPanelBool("CircleTool", "LockToCircle", outer.circleLockToggle.isSelected());
	}
}
