package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps selectedTemplate matched to the template combo's text, looked up in the drill's table.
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
		owner.selectedTemplate = owner.drill.getTable().lookupTemplate(
			(String) owner.templateCombo.getSelectedItem() );
	}
}
