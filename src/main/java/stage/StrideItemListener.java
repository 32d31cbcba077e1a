/*
 * Passes each item state change straight to the owning panel's source selection handler,
 * unchanged.
 */
package stage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrideItemListener implements ItemListener {
  final StageWindowPanel owner;

  StrideItemListener(StageWindowPanel owner) {
     this.owner=owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    owner.onSourceSelected(e);
  }

}
