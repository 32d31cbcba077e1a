/*
 * Forwards each Import button action to the editor panel's onImport handler, passing the event
 * along unchanged.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener {
  final FigurineEditorPanel owner;
  
  ImportListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.onImport(e);
  }
}
