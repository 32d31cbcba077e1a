/*
 * Forwards a click to the text panel's host by calling resetInt with the command name "Font Up".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontUpAction implements ActionListener {
  final TextToolPanel owner;
  FontUpAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Font Up");
  }
}
