/*
 * Forwards each change of the handle size slider to the panel, which saves the new value to
 * settings.
 */
package stage;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class HandleSizeListener implements ChangeListener
{
	final StageWindowPanel stage;

	HandleSizeListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		stage.onHandleSizeChanged(e);
	}
}
