/*
 * On each action, sends the "Revert" command straight to the host through resetInt, bypassing any
 * panel method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener2 implements ActionListener
{
  final KnifeGlueToolPanel panel;

  RevertListener2(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.host.resetInt("Revert");
  }
}
