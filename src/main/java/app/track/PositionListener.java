/*
 * Passes tab removal events to AnimationPanel.updatePosition, which refreshes the panel's current
 * card index.
 */
package app.track;

class PositionListener extends PageTabListener 
{
    final AnimationPanel panel;

    PositionListener(AnimationPanel panel) 
    {
        super();
        this.panel = panel;
    }

    public void onTabRemoved(PageTabEvent event) 
    {
        panel.updatePosition(event);
        }
}
