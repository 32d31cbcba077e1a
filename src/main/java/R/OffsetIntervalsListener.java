package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggling offset intervals resets the host's "OffsetInterval" value.
 */
class OffsetIntervalsListener implements ActionListener
{
	final CircleToolPanel outer;
	
	OffsetIntervalsListener(CircleToolPanel p)
	{	
		outer = p;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		outer.host.resetInt("OffsetInterval");
	}
}
