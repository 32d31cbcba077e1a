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
	 * Skipped until the wizard sets ready, so setting up the combo box does not reload templates
	 * early.
	 */
	@Override
	public void itemStateChanged( ItemEvent e )
	{
		//Change the filter.
		if( owner.ready )
		{
			owner.updateTemplates( owner.drill.getTable().lookupFilter(
				(String) owner.typeCombo.getSelectedItem() ) );
		}
	}
}
