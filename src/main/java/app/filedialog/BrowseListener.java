/*
 * Routes clicks on the dialog's browse button to OpenFileDialog.onBrowse, which opens the native
 * file chooser.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener
{
  final OpenFileDialog owner;

  BrowseListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onBrowse(event);
  }
}
