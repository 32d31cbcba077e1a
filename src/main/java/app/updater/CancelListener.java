/*
 * Routes cancel-button clicks to the owning dialog's onCloseClicked, which hides the dialog and
 * stops listening.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener{
  final UpdaterDialog owner;

  CancelListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.onCloseClicked(e);
  }
}
