package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the wizard browse for a ground file.
 */
class NewFileDialogGroundBrowseListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogGroundBrowseListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.browseGround();
	}

}
