/*
 * Passes clicks on the Smaller button to the text box panel's host as the command string Font
 * Down.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontDownListener implements ActionListener
{
  final TextBoxPanel panel;

  FontDownListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Font Down");
  }
}
