/*
 * Switches the owning dialog to its install page; the dialog fires it as a 20-second timeout after
 * opening a Mac update.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowInstallPageListener implements ActionListener{
  final UpdaterDialog owner;

  ShowInstallPageListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.showPage(UpdaterDialog.PAGE_INSTALL);
  }
}
