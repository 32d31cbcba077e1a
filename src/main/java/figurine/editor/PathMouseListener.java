/*
 * Forwards each mouse press on the path field to onPathBrowse, which opens a dialog for entering
 * the path.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PathMouseListener extends MouseAdapter {
  final FigurineEditorPanel owner;
  
  PathMouseListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void mousePressed(MouseEvent e) {
    owner.onPathBrowse(e);
  }
}
