/*
 * Forwards the dialog's window-activated event to OpenFileDialog.onActivated, which reloads the
 * file list.
 */
package app.filedialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ActivationListener extends WindowAdapter
{
  final OpenFileDialog owner;

  ActivationListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void windowActivated(WindowEvent event)
  {
    owner.onActivated(event);
  }
}
