/*
 * Forwards clicks on the cancel button of DownloadOptionsDialog to its onCancel handler, which
 * hides the dialog.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
  DownloadOptionsDialog adaptee;

  CancelListener(DownloadOptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onCancel(e);
  }
}
