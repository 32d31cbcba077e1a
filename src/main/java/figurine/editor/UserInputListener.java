/*
 * Forwards every property change from the color palette to onUserInput, which acts only on the
 * UserInput property.
 */
package figurine.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserInputListener implements PropertyChangeListener {
  final FigurineEditorPanel owner;
  
  UserInputListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void propertyChange(PropertyChangeEvent e) {
    owner.onUserInput(e);
  }
}
