/*
 * Passes presses on the slider to AnimationPanel.onSliderPressed, which enters edit mode or
 * broadcasts stopped before a drag.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SliderPressListener extends MouseAdapter
{
    final AnimationPanel panel;

    SliderPressListener(AnimationPanel panel) 
 	{
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) 
	{
        panel.onSliderPressed(event);
        }

}
