/*
 * Switches the save dialog into archive mode on every action; this listener never passes false.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialogEnableListener implements ActionListener
{
	final SaveFileDialog2 owner;

	SaveFileDialogEnableListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.setArchiveMode( true );
	}

}
