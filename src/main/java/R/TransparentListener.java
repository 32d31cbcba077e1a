/*
 * Passes clicks on the Transparent check to the text box panel's host as the command string
 * Transparent.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TransparentListener implements ActionListener
{
  final TextBoxPanel panel;

  TransparentListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Transparent");
  }
}
