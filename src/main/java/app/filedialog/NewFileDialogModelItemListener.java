package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A new ground choice re-checks which wizard controls are enabled.
 */
class NewFileDialogModelItemListener implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogModelItemListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.updateEnabled();
	}
}
