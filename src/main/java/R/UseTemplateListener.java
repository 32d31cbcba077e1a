/*
 * Sends Use button clicks to TextBoxPanel.useSelectedTemplate, which passes the chosen Template to
 * the host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseTemplateListener implements ActionListener
{
  final TextBoxPanel panel;

  UseTemplateListener(TextBoxPanel panel)
  {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.useSelectedTemplate(actionevent);
  }
}
