package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the wizard browse for a surface file.
 */
class NewFileDialogCancelListener implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogCancelListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.browseSurface();
	}
}
