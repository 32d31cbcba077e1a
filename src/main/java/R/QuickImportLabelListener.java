/*
 * On a mouse press over the quick-import label, has the text panel activate the QuickImport tool.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class QuickImportLabelListener extends MouseAdapter {
  final TextToolPanel owner;
  QuickImportLabelListener(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void mousePressed(MouseEvent e) {
    owner.onQuickImportClick(e);
  }
}
