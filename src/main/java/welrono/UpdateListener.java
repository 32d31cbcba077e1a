/*
 * Routes action events from the scan button, to which initComponents attaches it, to the dialog's
 * onScanToggle.
 */
package welrono;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts or stops the plug-in search.
 */
class UpdateListener implements ActionListener
{
	final PracticeToolsDialog owner;

	UpdateListener(PracticeToolsDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.onScanToggle(e);
	}
}
