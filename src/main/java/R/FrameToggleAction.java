/*
 * Forwards a frame check toggle to the text panel's host by calling resetInt with "Frame".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameToggleAction implements ActionListener {
  final TextToolPanel owner;
  FrameToggleAction(TextToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("Frame");
  }
}
