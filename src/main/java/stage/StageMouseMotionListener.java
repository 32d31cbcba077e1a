/*
 * Hands canvas moves and drags to the panel, which drives the hand or measure tape tool and
 * rebroadcasts them to stage listeners.
 */
package stage;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class StageMouseMotionListener extends MouseMotionAdapter
{
	final StageWindowPanel stage;

	StageMouseMotionListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mouseMoved(MouseEvent e)
    {
   			stage.onStageMoved(e);
    }

	@Override
	public void mouseDragged(MouseEvent e)
    {
		stage.onStageDrag(e);
	}
}
