/*
 * Forwards state changes of the all-files filter radio button to OpenFileDialog.onAllFilter, which
 * then reloads the list.
 */
package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AllFilesListener implements ItemListener
{
  final OpenFileDialog owner;

  AllFilesListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    owner.onAllFilter(event);
  }
}
