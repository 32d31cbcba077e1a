/*
 * Forwards action events from the autosave minutes combo box to the panel, which marks its
 * settings as changed.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinutesListener implements ActionListener
{
    final BackupSettingsPanel panel;

    MinutesListener(BackupSettingsPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onMinutesChanged(e);
    }
}
