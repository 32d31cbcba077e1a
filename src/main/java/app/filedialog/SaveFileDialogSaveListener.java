/*
 * Routes each action it receives to the dialog's onResetDirectory handler, not to any save method.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialogSaveListener implements ActionListener
{
	final SaveFileDialog2 owner;

	SaveFileDialogSaveListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.onResetDirectory( e );
	}
}
