/*
 * Forwards the panel's component-shown event to the purchase panel, so each showing starts its
 * payment and order sequence.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter2 extends ComponentAdapter {
  final PurchasePanel2 owner;

  ComponentShownAdapter2(PurchasePanel2 panel) {
    super();
    owner = panel;
  }

  @Override
  public void componentShown(ComponentEvent event) {
    owner.onComponentShown(event);
  }
}
