package app.filedialog;

import javax.swing.JOptionPane;

import app.core.StringResources;
import app.externals.ExternalFileEvent;
import app.externals.ExternalFilesListener;

/**
 * Reacts to external file events for a DrillFiler: asks before taking in a changed file, and shows
 * a helper message for the others.
 */
class DrillFilerListener extends ExternalFilesListener
{
	final DrillFiler owner;

	DrillFilerListener( final DrillFiler owner )
	{
		this.owner = owner;
	}

	@Override
	public void onFileChanged( ExternalFileEvent e )
	{
		// Modal prompt; any answer other than Yes, including closing the dialog, keeps the current
		// copy.
		int val = JOptionPane.showConfirmDialog(
			owner.context.getDisplayHelper().getFrame(),
			StringResources.getString( "drill.DrillFiler.0" ), StringResources
			.getString( "drill.DrillFiler.1" ),
			JOptionPane.YES_NO_OPTION );

		// True if reload
		if( val == JOptionPane.YES_OPTION )
		{
			e.getManager().save();
		}
		else
		{
			e.getManager().clearDirty();
		}
	}

	@Override
	public void onFileAdded( ExternalFileEvent e )
	{
		owner.context.getHelpTracker()
			.showHelp( "ExternalFilesAdded" );

	}

	@Override
	public void onFileRemoved( final ExternalFileEvent e )
	{
		owner.context.getHelpTracker().showHelp(
			"ExternalFilesDeleted" );
	}

	@Override
	public void onPoll( ExternalFileEvent e )
	{
		owner.context.getHelpTracker().showHelp( "ExternalFilesLeftOpened" );

	}
}
