package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the command that removes the most recently placed bezier handle
 */
class DelLastHandleListener3 implements ActionListener
{
	final BezierToolPanel bezierPanel;

	DelLastHandleListener3(BezierToolPanel adaptee) {
		this.bezierPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Null controller here with the no-argument BezierToolPanel constructor.
		bezierPanel.controller.resetInt("DelLastHandle");
	}
}
