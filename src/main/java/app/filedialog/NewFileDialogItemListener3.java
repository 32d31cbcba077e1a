package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the automatic radio's item changes to the wizard, which disables the offset.
 */
class NewFileDialogItemListener3 implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogItemListener3( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.disableOffset( e );
	}
}
