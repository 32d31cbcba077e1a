/*
 * Passes every slider value change to AnimationPanel.onSliderChanged, which starts the seek timer
 * or adjusts its speed.
 */
package app.track;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderChangeListener implements ChangeListener 
{
    final AnimationPanel panel;

    SliderChangeListener(AnimationPanel panel) 
    {
        this.panel = panel;
        }

    public void stateChanged(ChangeEvent event) 
    {
        panel.onSliderChanged(event);
    }
}
