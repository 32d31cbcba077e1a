package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A new surface choice re-checks which wizard controls are enabled.
 */
class NewFileDialogTypeItemListener implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogTypeItemListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.updateEnabled();
	}
}
