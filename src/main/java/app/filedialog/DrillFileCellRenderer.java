/*
 * Renders entries in the save dialog's file list, with an icon taken from the owning dialog based
 * on the entry's suffix, a directory check and the parent-entry prefix.
 */
package app.filedialog;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import config.FileUtils;

class DrillFileCellRenderer extends DefaultListCellRenderer
{
	final SaveFileDialog2 owner;

	DrillFileCellRenderer( final SaveFileDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus )
	{
		super.getListCellRendererComponent( list, value, index, isSelected,
			cellHasFocus );

		String name = value.toString();
		if( name.endsWith( ".3dj" ) )
		{
			setIcon( owner.fileIcon );
		}
		if( name.endsWith( ".3dz" ) )
		{
			setIcon( owner.archiveIcon );
		}

		// The checks run in sequence and each later match overrides an earlier icon, so a folder
		// or parent entry wins over an extension. The path is directory text plus name, with no
		// separator added.
		if( FileUtils.isDirectory( owner.directoryField.getText() + name ) )
		{
			setIcon( owner.folderIcon );
		}

		if( name.startsWith( owner.parentEntry ) )
		{
			setIcon( owner.upFolderIcon );
		}

		return this;
	}
}
