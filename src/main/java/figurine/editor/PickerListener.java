/*
 * Forwards every property change from the tag picker to onPickerChanged without filtering by
 * property name; the panel decides what to do.
 */
package figurine.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PickerListener implements PropertyChangeListener {
  final FigurineEditorPanel owner;
  
  PickerListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    owner.onPickerChanged(e);
  }
}
