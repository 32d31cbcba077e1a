/*
 * Forwards each Save button action, including the doClick from confirmDiscard, to the panel's
 * onSave handler.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
  final FigurineEditorPanel owner;
  
  SaveListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.onSave(e);
  }
}
