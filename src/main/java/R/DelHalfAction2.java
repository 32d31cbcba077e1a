/*
 * Forwards a click to the track panel's host by calling resetInt with the command name "DelHalf".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelHalfAction2 implements ActionListener {
  final TrackToolPanel owner;
  DelHalfAction2(TrackToolPanel owner){ this.owner = owner; }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.host.resetInt("DelHalf");
  }
}
