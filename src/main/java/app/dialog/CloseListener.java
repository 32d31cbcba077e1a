/*
 * Forwards clicks on the FileInfoDialog close button to its onClose handler, which only hides the
 * dialog.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
{
  FileInfoDialog adaptee;

  CloseListener(FileInfoDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.onClose(e);
  }
}
