package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends browse actions to the wizard.
 */
class NewFileDialogActionListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogActionListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.onCancel( e );
	}
}
