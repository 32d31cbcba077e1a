package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the delete command when the delete button is pressed
 */
class DeleteListener3 implements ActionListener
{
	final ArrowToolPanel arrowPanel;

	DeleteListener3(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Delete is sent as an integer reset through the controller.
		arrowPanel.controller.resetInt("Delete");
	}
}
