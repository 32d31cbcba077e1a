/*
 * Forwards each Cancel button action to the editor panel's onCancel handler, passing the event
 * along unchanged.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final FigurineEditorPanel owner;
  
  CancelListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.onCancel(e);
  }
}
