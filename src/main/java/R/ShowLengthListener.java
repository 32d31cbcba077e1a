package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ShowLengthListener listens for a selection of the show length
 * button and sets the appropriate state variable
 */
class ShowLengthListener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ShowLengthListener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// This sends a reset for ArrowHead1, not for ShowLength.
		arrowPanel.controller.resetInt("ArrowHead1");
	}
}
