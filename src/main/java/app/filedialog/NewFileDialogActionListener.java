package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the cancel button's action to the wizard.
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
