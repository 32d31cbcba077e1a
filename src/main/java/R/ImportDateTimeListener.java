/*
 * Sends date/time button clicks to the text panel's shared onQuickImport handler, which recognises
 * that button by event source.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDateTimeListener implements ActionListener {
  final TextToolPanel owner;
  ImportDateTimeListener(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.onQuickImport(e);
  }
}
