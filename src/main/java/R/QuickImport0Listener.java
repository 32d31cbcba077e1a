/*
 * Sends quick button 0 clicks to the text panel's shared onQuickImport handler, which turns that
 * source into 0.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickImport0Listener implements ActionListener {
  final TextToolPanel owner;
  QuickImport0Listener(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.onQuickImport(e);
  }
}
