/*
 * Forwards every item event from the figurine combo box to onFigurineChanged, which ignores all
 * but selection events.
 */
package figurine.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener2 implements ItemListener {
  final FigurineEditorPanel owner;
  
  SelectionListener2(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void itemStateChanged(ItemEvent e) {
    owner.onFigurineChanged(e);
  }
}
