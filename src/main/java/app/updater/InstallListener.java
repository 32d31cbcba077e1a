/*
 * Routes install-button clicks to the owning dialog's onInstallClicked, which launches the update
 * and exits the application.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InstallListener implements ActionListener{
  final UpdaterDialog owner;

  InstallListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.onInstallClicked(e);
  }
}
