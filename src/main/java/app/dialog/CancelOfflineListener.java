/*
 * Forwards each action event it receives, unchanged, to the adaptee dialog's onCancel handler.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelOfflineListener implements ActionListener
{
  GoOfflineOptionsDialog adaptee;

  CancelOfflineListener(GoOfflineOptionsDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onCancel(e);
  }
}
