/*
 * Forwards state changes of the productions filter radio to OpenFileDialog.onProdFilter, which
 * then reloads the list.
 */
package app.filedialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProdFilterListener implements ItemListener
{
  final OpenFileDialog owner;

  ProdFilterListener(OpenFileDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent event)
  {
    owner.onProdFilter(event);
  }
}
