/*
 * Forwards each key release in the path field to the panel's onPathTyped, storing the path as
 * typed.
 */
package figurine.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter {
  final FigurineEditorPanel owner;
  
  PathKeyListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void keyReleased(KeyEvent e) {
    owner.onPathTyped(e);
  }
}
