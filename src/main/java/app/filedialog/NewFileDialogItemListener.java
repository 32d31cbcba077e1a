package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NewFileDialogItemListener implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogItemListener( final DrillWizard owner )
	{
		this.owner = owner;
	}

	/**
	 * A new template choice re-checks which wizard controls are enabled.
	 */
	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.updateEnabled();
	}
}
