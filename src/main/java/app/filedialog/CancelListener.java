/*
 * Routes clicks on the cancel button to OpenFileDialog.onCancel, which clears the result state and
 * hides the dialog.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
  final OpenFileDialog owner;

  CancelListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onCancel(event);
  }
}
