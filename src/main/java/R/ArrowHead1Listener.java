package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ArrowHead1Listener listens for a selection of the arrowHead1
 * button and sets the appropriate state variable
 */
class ArrowHead1Listener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ArrowHead1Listener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// This sends a reset for ArrowHead2, not for ArrowHead1.
		arrowPanel.controller.resetInt("ArrowHead2");
	}
}
