/*
 * On each action, sends the "2ndryGroup" command straight to the panel's host through resetInt,
 * bypassing any panel method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryGroupListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  SecondaryGroupListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.host.resetInt("2ndryGroup");
  }
}
