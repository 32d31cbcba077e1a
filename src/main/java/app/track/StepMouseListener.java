/*
 * Passes presses on the step button to AnimationPanel.onStepClicked, which toggles step mode and
 * restarts any playback.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StepMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    StepMouseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
    {
        panel.onStepClicked(event);
        }

}
