/*
 * Routes clicks on the settings button to OpenFileDialog.onSettings, which shows the transfer
 * dialog, then reloads.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsListener implements ActionListener
{
  final OpenFileDialog owner;

  SettingsListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onSettings(event);
  }
}
