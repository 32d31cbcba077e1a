package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the wizard browse for a template file.
 */
class NewFileDialogTemplateBrowseListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogTemplateBrowseListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.browseTemplate();
	}
}
