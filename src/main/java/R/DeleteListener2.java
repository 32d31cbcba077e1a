/*
 * Passes clicks on the text box panel's Delete button to the panel's host as the command string
 * Delete.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteListener2 implements ActionListener
{
  final TextBoxPanel panel;

  DeleteListener2(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("Delete");
  }
}
