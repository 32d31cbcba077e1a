package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ArrowTypeStraightListener listens for a selection of the straight arrow
 * type button and sets the appropriate state variable
 */
class ArrowTypeStraightListener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ArrowTypeStraightListener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Selecting the straight type resets the stored ArrowType value.
		arrowPanel.controller.resetInt("ArrowType");
	}
}
