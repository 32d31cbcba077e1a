/*
 * Passes presses on the play button, with their modifier state, to AnimationPanel.onPlayClicked,
 * which toggles playback.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PlayButtonListener extends MouseAdapter 
{

    final AnimationPanel panel;

    PlayButtonListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onPlayClicked(event);
        }

}
