/*
 * Forwards confirm button clicks to DownloadOptionsDialog.onConfirm, which records confirmation
 * and hides the dialog, so showDialog returns true.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener
{
  DownloadOptionsDialog adaptee;

  ConfirmListener(DownloadOptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onConfirm(e);
  }
}
