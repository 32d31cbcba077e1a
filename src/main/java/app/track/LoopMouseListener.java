/*
 * Passes presses on the loop button to AnimationPanel.onLoopClicked, which toggles loop and
 * notifies status listeners.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LoopMouseListener extends MouseAdapter 
{
    final AnimationPanel panel;

    LoopMouseListener(AnimationPanel panel) {
        super();
        this.panel = panel;
        }

    public void mousePressed(MouseEvent event) {
        
        panel.onLoopClicked(event);
        }

}
