/*
 * Hands canvas presses and releases to the panel, which acts on the active tool or rebroadcasts
 * them to stage listeners.
 */
package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StageMouseListener extends MouseAdapter
{
	final StageWindowPanel stage;

	StageMouseListener(StageWindowPanel stage)
	{
		this.stage = stage;
	}

	@Override
	public void mousePressed(MouseEvent e)
    {
   		stage.onStagePressed(e);
    }

	@Override
    public void mouseReleased(MouseEvent e)
    {
   		stage.onStageReleased(e);
    }
}
