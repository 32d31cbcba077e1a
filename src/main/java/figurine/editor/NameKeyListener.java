/*
 * Forwards each key release in the name field to the panel's onNameTyped, so edits are stored per
 * keystroke.
 */
package figurine.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
  final FigurineEditorPanel owner;
  
  NameKeyListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void keyReleased(KeyEvent e) {
    owner.onNameTyped(e);
  }
}
