/*
 * On each action, sends the "Predict" command straight to the host through resetInt, bypassing any
 * panel method.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PredictListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  PredictListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.host.resetInt("Predict");
  }
}
