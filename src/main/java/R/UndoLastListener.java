/*
 * On each action, sends the "UndoLast" command straight to the host through resetInt, bypassing
 * any panel method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoLastListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  UndoLastListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.host.resetInt("UndoLast");
  }
}
