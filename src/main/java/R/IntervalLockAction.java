/*
 * Listener for the lock-interval box that ignores the box's state and passes "IntervalLock" to the
 * host's resetInt.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IntervalLockAction implements ActionListener
{
	final MorphToolPanel panel;

	IntervalLockAction(MorphToolPanel morphToolPanel)
	{
		this.panel = morphToolPanel;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		panel.host.resetInt("IntervalLock");
	}
}
