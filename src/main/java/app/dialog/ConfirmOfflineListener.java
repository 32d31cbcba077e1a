/*
 * Forwards each action event it receives, unchanged, to the adaptee dialog's onConfirm handler.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmOfflineListener implements ActionListener
{
  GoOfflineOptionsDialog adaptee;

  ConfirmOfflineListener(GoOfflineOptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onConfirm(e);
  }
}
