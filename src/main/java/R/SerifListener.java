/*
 * Passes clicks on the Serif check to the text box panel's host as the command string Serif.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SerifListener implements ActionListener
{
  final TextBoxPanel panel;

  SerifListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Serif");
  }
}
