/*
 * Forwards a serif check toggle to the text panel's host by calling resetInt with "Serif".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SerifToggleAction implements ActionListener {
  final TextToolPanel owner;
  SerifToggleAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Serif");
  }
}
