/*
 * Passes presses on the pause button to AnimationPanel.onPauseClicked, which pauses, resumes or
 * starts playback depending on both buttons.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PauseMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    PauseMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onPauseClicked(event);
        }

}
