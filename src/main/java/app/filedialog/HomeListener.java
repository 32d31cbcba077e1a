/*
 * Routes clicks on the home button to OpenFileDialog.onHome, which lists the default folder again.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HomeListener implements ActionListener
{
  final OpenFileDialog owner;

  HomeListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onHome(event);
  }
}
