/*
 * Passes clicks on the Bigger button to the text box panel's host as the command string Font Up.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontUpListener implements ActionListener
{
  final TextBoxPanel panel;

  FontUpListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Font Up");
  }
}
