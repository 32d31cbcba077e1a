/*
 * Forwards each action event to the panel's knifeAll, which selects pattern mode and sends "Knife
 * All" to host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KnifeAllListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  KnifeAllListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.knifeAll(e);
  }
}
