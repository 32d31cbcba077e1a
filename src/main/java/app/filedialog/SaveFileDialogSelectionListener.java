/*
 * Passes every file-list selection event, including adjusting ones, unchanged to the dialog's
 * onFileSelectionChanged handler.
 */
package app.filedialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SaveFileDialogSelectionListener implements ListSelectionListener
{
	final SaveFileDialog2 owner;

	SaveFileDialogSelectionListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void valueChanged( ListSelectionEvent e )
	{
		owner.onFileSelectionChanged( e );
	}
}
