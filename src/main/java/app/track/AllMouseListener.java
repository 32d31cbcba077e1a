/*
 * Passes presses on the All button to AnimationPanel.onAllClicked, which switches the whole-drill
 * range and restarts running playback.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AllMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    AllMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onAllClicked(event);
        }
}
