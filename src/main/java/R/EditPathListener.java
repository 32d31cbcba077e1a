/*
 * Passes an action on a control of an AdjustSettings panel to that panel's host as the command
 * string EditPath.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPathListener implements ActionListener
{
  final AdjustSettings panel;

  EditPathListener(AdjustSettings adjustSettings)
  {
    panel = adjustSettings;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    panel.host.resetInt("EditPath");
  }
}
