/*
 * Passes clicks on the end button to AnimationPanel.onEndClicked, which jumps to the last card or
 * scrolls tabs.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EndButtonListener extends MouseAdapter 
{
    final AnimationPanel panel;

    EndButtonListener(AnimationPanel panel) {
        super();
        this.panel = panel;
        }

    public void mouseClicked(MouseEvent event) 
    {
        panel.onEndClicked(event);
        }
}
