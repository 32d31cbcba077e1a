/*
 * Forwards each mouse click to the dialog's onFileListClicked, with no click-count check made
 * here.
 */
package app.filedialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SaveFileDialogMouseAdapter extends MouseAdapter
{
	final SaveFileDialog2 owner;

	SaveFileDialogMouseAdapter( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked( MouseEvent e )
	{
		owner.onFileListClicked( e );
	}
}
