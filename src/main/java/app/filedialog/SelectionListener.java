/*
 * Forwards list selection changes to OpenFileDialog.onSelectionChanged, which enables open and
 * updates the name field and hint.
 */
package app.filedialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener
{
  final OpenFileDialog owner;

  SelectionListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void valueChanged(ListSelectionEvent event)
  {
    owner.onSelectionChanged(event);
  }
}
