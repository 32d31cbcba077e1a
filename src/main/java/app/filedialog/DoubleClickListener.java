/*
 * Passes every mouse click on the file list to OpenFileDialog.onListClick, which acts only on
 * double clicks.
 */
package app.filedialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter
{
  final OpenFileDialog owner;

  DoubleClickListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void mouseClicked(MouseEvent event)
  {
    owner.onListClick(event);
  }
}
