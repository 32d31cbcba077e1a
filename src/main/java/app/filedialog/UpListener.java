/*
 * Routes clicks on the up button, including doClick from onOpen, to OpenFileDialog.onUp for parent
 * navigation.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpListener implements ActionListener
{
  final OpenFileDialog owner;

  UpListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onUp(event);
  }
}
