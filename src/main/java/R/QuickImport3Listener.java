/*
 * Sends quick button 3 clicks to the text panel's shared onQuickImport handler, which turns that
 * source into 3.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickImport3Listener implements ActionListener {
  final TextToolPanel owner;
  QuickImport3Listener(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.onQuickImport(e);
  }
}
