/*
 * Passes clicks on the Framed check to the text box panel's host as the command string Frame.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameListener implements ActionListener
{
  final TextBoxPanel panel;

  FrameListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Frame");
  }
}
