/*
 * Routes the open button, including doClick from double clicks, to OpenFileDialog.onOpen for the
 * open decision.
 */
package app.filedialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenListener implements ActionListener
{
  final OpenFileDialog owner;

  OpenListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent event)
  {
    owner.onOpen(event);
  }
}
