/*
 * Passes presses on the fast button to AnimationPanel.onFastClicked, which toggles fast mode and
 * restarts running playback.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FastMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    FastMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onFastClicked(event);
        }
}
