/*
 * Forwards the button's action event, unchanged, to the owning wizard's onOk handler.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFileDialogActionListener2 implements ActionListener
{
	final DrillWizard owner;

	NewFileDialogActionListener2( final DrillWizard owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.onOk( e );
	}
}
