package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ArrowResetListener listens for a selection of the third arrow
 * type button and resets the arrow options to their defaults
 */
class ArrowResetListener implements ActionListener
{

	final ArrowToolPanel arrowPanel;

	ArrowResetListener(ArrowToolPanel adaptee) {
		this.arrowPanel = adaptee;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Passes the event on unchanged; resetToDefaults does not use it.
		arrowPanel.resetToDefaults(e);
	}
}
