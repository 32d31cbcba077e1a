/*
 * Forwards each click of the panel's enable checkbox to updateFtpFields, which shows, hides or
 * clears the credential fields.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FtpProxyEnableListener implements ActionListener {
  final FtpProxyPanel owner;

  FtpProxyEnableListener(FtpProxyPanel panel) {
    owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.updateFtpFields();
  }
}
