/*
 * Hands every item event from the template combo to TextBoxPanel.onTemplateSelected, which filters
 * events and handles the selection.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TemplateSelectionListener2 implements ItemListener
{
  final TextBoxPanel panel;

  TemplateSelectionListener2(TextBoxPanel textBoxPanel)
  {
    panel = textBoxPanel;
  }

  public void itemStateChanged(ItemEvent itemevent)
  {
    panel.onTemplateSelected(itemevent);
  }
}
