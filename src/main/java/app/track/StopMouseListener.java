/*
 * Passes presses on the stop button to AnimationPanel.onStopClicked and releases to
 * onStopReleased. The stop button shows pressed only between the two, and only when playback was
 * actually stopped.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StopMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    StopMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onStopClicked(event);
        }

    public void mouseReleased(MouseEvent event) {
        
        panel.onStopReleased(event);
        }
}
