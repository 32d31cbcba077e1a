/*
 * Forwards each action event, unchanged, to the save dialog's onBrowse handler for directory
 * browsing.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialogActionListener implements ActionListener
{
	final SaveFileDialog2 owner;

	SaveFileDialogActionListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.onBrowse( e );
	}
}
