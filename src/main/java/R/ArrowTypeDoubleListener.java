/*
 * Sends the ArrowType key to the arrow panel's controller whenever the curved type button is
 * pressed.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowTypeDoubleListener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ArrowTypeDoubleListener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		arrowPanel.controller.resetInt("ArrowType");
	}
}
