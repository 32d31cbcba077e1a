package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the backup panel changed when the auto-save switch is toggled.
 */
class OptionListener implements ActionListener
{
    final BackupSettingsPanel panel;

    OptionListener(BackupSettingsPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onOptionChanged(e);
    }
}
