/*
 * Forwards browse button clicks to BackupSettingsPanel.chooseFolder, which opens the directory
 * dialog and stores any chosen path.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener
{
    final BackupSettingsPanel panel;

    BrowseListener(BackupSettingsPanel _panel)
    {
        panel = _panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.chooseFolder(e);
    }
}
