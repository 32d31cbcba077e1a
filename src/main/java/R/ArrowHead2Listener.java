package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ArrowHead2Listener listens for a selection of the arrowHead2
 * button and sets the appropriate state variable
 */
class ArrowHead2Listener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ArrowHead2Listener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// This sends a reset for ShowLength, not for ArrowHead2.
		arrowPanel.controller.resetInt("ShowLength");
	}
}
