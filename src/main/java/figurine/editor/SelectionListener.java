/*
 * Reacts to the control opening and closing. Opening sets pendingSelect, turns sync on and selects
 * the navigator's current item; closing reverses all three. ValueListener.onTabAdded later reads
 * pendingSelect.
 */
package figurine.editor;

import app.sylanex.ControlEvent;
import app.sylanex.ControlListener;

class SelectionListener extends ControlListener {
  final ClassicView panel;

  SelectionListener(ClassicView panel) {
    this.panel = panel;
  }

  @Override
  public void onOpen(ControlEvent e) {
    panel.pendingSelect = true;
    panel.enableSync();
    panel.controller.setSelected(panel.navigator.current);
  }

  @Override
  public void onClose(ControlEvent e) {
    panel.pendingSelect = false;
    panel.disableSync();
    panel.controller.setSelected(null);
  }

}
