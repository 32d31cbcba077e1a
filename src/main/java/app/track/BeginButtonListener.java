/*
 * Passes clicks on the begin button to AnimationPanel.onBeginClicked, which jumps to the start
 * card or resets tabs.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BeginButtonListener extends MouseAdapter 
{
    final AnimationPanel panel;

    BeginButtonListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
        }

    public void mouseClicked(MouseEvent event) 
    {
        panel.onBeginClicked(event);
        }
}
