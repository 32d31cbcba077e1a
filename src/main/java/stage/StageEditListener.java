/*
 * Routes page tab events to the stage. Additions switch the canvas mode and dump file, selections
 * update the viewport, and removals reposition the canvas from the event's index and range.
 */
package stage;

import app.track.PageTabEvent;
import app.track.PageTabListener;

class StageEditListener extends PageTabListener
{
	final StageWindowPanel stage;

	StageEditListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void onTabAdded(PageTabEvent e)
	{
		stage.handleFileState(e);
	}

	@Override
	public void onTabSelected(PageTabEvent e)
	{
		stage.applyViewport(e);
	}

	@Override
	public void onTabRemoved(PageTabEvent e)
	{
		stage.stageCanvas.setPosition(e.getCurrentIndex(), e.getRangeStart(), e.getRangeEnd());
	}
}
