/*
 * Routes clicks on the root button to OpenFileDialog.onRoot, which lists the drill root folder.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RootListener implements ActionListener
{
  final OpenFileDialog owner;

  RootListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onRoot(event);
  }
}
