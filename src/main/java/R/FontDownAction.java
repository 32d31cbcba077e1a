/*
 * Forwards a click to the text panel's host by calling resetInt with the command name "Font Down".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDownAction implements ActionListener {
  final TextToolPanel owner;
  FontDownAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Font Down");
  }
}
