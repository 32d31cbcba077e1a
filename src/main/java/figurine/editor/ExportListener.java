/*
 * Forwards each Export button action to the editor panel's onExport handler, passing the event
 * along unchanged.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener {
  final FigurineEditorPanel owner;
  
  ExportListener(FigurineEditorPanel owner) {
    this.owner = owner;
  }
  
  public void actionPerformed(ActionEvent e) {
    owner.onExport(e);
  }
}
