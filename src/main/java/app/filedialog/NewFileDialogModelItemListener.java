package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps selectedGroup matched to the group combo's text, looked up in the drill's table.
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
		owner.selectedGroup = owner.drill.getTable().lookupGroup(
			(String) owner.groupCombo.getSelectedItem() );
	}
}
