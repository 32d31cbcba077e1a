package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes the manual radio's item changes to the wizard, which enables the offset.
 */
class NewFileDialogItemListener2 implements ItemListener
{
	final DrillWizard owner;

	NewFileDialogItemListener2( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		owner.enableOffset( e );
	}
}
