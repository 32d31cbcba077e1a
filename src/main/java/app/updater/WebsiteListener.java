/*
 * Routes website-button clicks to onWebsiteClicked, which either dismisses the dialog or opens a
 * website.
 */
package app.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebsiteListener implements ActionListener{
  final UpdaterDialog owner;
  WebsiteListener(UpdaterDialog owner){
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e){
    owner.onWebsiteClicked(e);
  }
}
