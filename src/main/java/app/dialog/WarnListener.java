/*
 * Forwards warning button clicks to DownloadOptionsDialog.onWarn, which warns the user, then ticks
 * and enables the option.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WarnListener implements ActionListener
{
  DownloadOptionsDialog adaptee;

  WarnListener(DownloadOptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onWarn(e);
  }
}
