/*
 * Calls the wizard's updateEnabled on every item event, deselections included, so one switch can
 * run it twice.
 */
package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NewFileDialogItemRefreshListener implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogItemRefreshListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.updateEnabled();
	}
}
