package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the wizard browse for a ground file.
 */
class NewFileDialogAddListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogAddListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.browseGround();
	}

}
