/*
 * Re-checks which wizard controls are enabled after every key release in the field it watches.
 */
package app.filedialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NewFileDialogKeyRefreshListener2 extends KeyAdapter
{
	final DrillWizard owner;

	NewFileDialogKeyRefreshListener2( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased( KeyEvent e )
	{
		owner.updateEnabled();
	}
}
