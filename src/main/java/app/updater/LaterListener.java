/*
 * Routes later-button clicks to onLaterClicked, which either closes a finished dialog or starts
 * the download.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaterListener implements ActionListener{
  final UpdaterDialog owner;

  LaterListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.onLaterClicked(e);
  }
}
