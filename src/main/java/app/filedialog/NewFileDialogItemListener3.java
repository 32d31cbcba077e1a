package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passes item changes to the wizard's version handler.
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
