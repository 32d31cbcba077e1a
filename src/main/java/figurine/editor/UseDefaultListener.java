/*
 * Forwards every item event from the use-default check box to onUseDefaultChanged, for ticking and
 * unticking alike.
 */
package figurine.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UseDefaultListener implements ItemListener {
  final FigurineEditorPanel owner;
  
  UseDefaultListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void itemStateChanged(ItemEvent e) {
    owner.onUseDefaultChanged(e);
  }
}
