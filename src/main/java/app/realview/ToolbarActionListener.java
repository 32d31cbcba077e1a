package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the setup wizard from a toolbar button.
 */
class ToolbarActionListener
	implements ActionListener
{

	ToolbarActionListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.openSetupWizard(e);
	}

	final RealViewDialog dialog;
}
