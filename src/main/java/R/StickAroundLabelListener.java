/*
 * On each mouse click, programmatically clicks the panel's stick-around checkbox, so the help text
 * works as its label.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StickAroundLabelListener extends MouseAdapter
{
  final KnifeGlueToolPanel panel;

  StickAroundLabelListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void mouseClicked(MouseEvent e)
  {
panel.stickAroundCheckBox.doClick();
  }
}
