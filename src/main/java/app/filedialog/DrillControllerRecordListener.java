/*
 * Maps each of five page-tab callbacks to one controller handler. Renaming merges, a color change
 * updates, an offset change removes a table, a size change deletes an entry, and a range change
 * refreshes.
 */
package app.filedialog;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class DrillControllerRecordListener extends PageTabListener
{
	final DrillController owner;

	DrillControllerRecordListener( final DrillController owner )
	{
		this.owner = owner;
	}

	@Override
	public void onTabRenamed( PageTabEvent e )
	{
		owner.onRecordEvent( e );
	}

	@Override
	public void onTabColorChanged( PageTabEvent e )
	{
		owner.updateRecord( e );
	}

	@Override
	public void onTabOffsetChanged( PageTabEvent e )
	{
		owner.removeRecord( e );
	}

	@Override
	public void onTabSizeChanged( PageTabEvent e )
	{
		owner.deleteRecord( e );

	}

	@Override
	public void onTabRangeChanged( PageTabEvent e )
	{
		owner.refreshRecord( e );
	}
}
