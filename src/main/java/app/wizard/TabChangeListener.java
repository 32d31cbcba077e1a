/*
 * Passes each selection change of the wizard's tab pane to MainPanel.onTabChanged, which refreshes
 * pages and buttons.
 */
package app.wizard;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
    final MainPanel panel;

    TabChangeListener(MainPanel mainpanel)
    {
        panel = mainpanel;
    }

    public void stateChanged(ChangeEvent e)
    {
        panel.onTabChanged(e);
    }
}
