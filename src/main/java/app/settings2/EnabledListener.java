/*
 * Forwards clicks on the backup-enabled checkbox to the panel, which marks its settings as changed
 * for the next save.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnabledListener implements ActionListener
{
    final BackupSettingsPanel panel;

    EnabledListener(BackupSettingsPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onEnabledChanged(e);
    }
}
