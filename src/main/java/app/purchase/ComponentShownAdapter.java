/*
 * Reacts only to components being shown, passing each such event on to the panel's
 * onComponentShown method; other component events are ignored.
 */
package app.purchase;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentShownAdapter extends ComponentAdapter {
  final PurchasePanel panel;

  ComponentShownAdapter(PurchasePanel p) {
    super();
    this.panel = p;
  }

  @Override
public void componentShown(ComponentEvent e) {
    this.panel.onComponentShown(e);
  }
}
