/*
 * Forwards clear button clicks to the panel's Drill controller to refresh its pages; applySettings
 * must have set that controller first.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearVisualsListener implements ActionListener
{
    final ObfuscatorPanel panel;

    ClearVisualsListener(ObfuscatorPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.visualsController.refreshPages();
    }
}
