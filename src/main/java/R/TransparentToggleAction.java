/*
 * Forwards a transparent check toggle to the text panel's host by calling resetInt with
 * "Transparent".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransparentToggleAction implements ActionListener {
  final TextToolPanel owner;
  TransparentToggleAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Transparent");
  }
}
