/*
 * Calls the wizard's updateEnabled on every list selection change, including events where
 * getValueIsAdjusting is true.
 */
package app.filedialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NewFileDialogSelectionListener implements ListSelectionListener
{
	final DrillWizard owner;

	NewFileDialogSelectionListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		owner.updateEnabled();
	}
}
