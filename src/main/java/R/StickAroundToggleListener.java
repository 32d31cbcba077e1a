/*
 * Each action on the stick-around box enables the panel's dependent button only when the box is
 * cleared, and disables it otherwise.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StickAroundToggleListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  StickAroundToggleListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.stickAroundDependentButton.setEnabled(!panel.isStickAround());
  }
}
