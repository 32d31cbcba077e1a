/*
 * Forwards a click to the text panel's host by calling resetInt with the command name "Delete".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteAction implements ActionListener {
  final TextToolPanel owner;
  DeleteAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Delete");
  }
}
