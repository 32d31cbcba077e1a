package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the wizard's list on action.
 */
class NewFileDialogRefreshListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogRefreshListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.browseTemplate();
	}
}
