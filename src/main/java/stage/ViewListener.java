/*
 * Invalidates the stage canvas view on any event from the viewport's event bus; the event itself
 * is not read.
 */
package stage;

import app.view.EventBusEvent;
import app.view.EventBusListener;

class ViewListener extends EventBusListener
{
	final StageWindowPanel stage;

	ViewListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void onEvent(EventBusEvent e)
	{
		stage.stageCanvas.invalidateView();
	}
}
