/*
 * Forwards action events from the backup count combo box to the panel, which marks its settings as
 * changed.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountListener implements ActionListener
{
    final BackupSettingsPanel panel;

    CountListener(BackupSettingsPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onCountChanged(e);
    }
}
