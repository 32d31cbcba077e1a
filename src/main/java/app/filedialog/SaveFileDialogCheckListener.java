/*
 * On any action from its source, selects the dialog's all-files radio button; nothing here ever
 * deselects it.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileDialogCheckListener implements ActionListener
{
	final SaveFileDialog2 owner;

	SaveFileDialogCheckListener( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		owner.allFilesRadio.setSelected( true );
	}

}
