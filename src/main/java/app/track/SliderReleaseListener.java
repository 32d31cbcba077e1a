/*
 * Passes slider releases to AnimationPanel.onSliderReleased, which recenters the slider, stops
 * seeking and restores the mode or broadcasts playing.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SliderReleaseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    SliderReleaseListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mouseReleased(MouseEvent event) 
    {
        panel.onSliderReleased(event);
        }

}
