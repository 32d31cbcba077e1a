package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the drill options dialog from a toolbar button.
 */
class ToolbarActionListener
	implements ActionListener
{

	ToolbarActionListener(RealViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.openDrillOptions(e);
	}

	final RealViewDialog dialog;
}
