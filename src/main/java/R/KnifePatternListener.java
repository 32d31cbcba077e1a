/*
 * Forwards each action event to the panel's confirmKnifePattern, which asks before sending the
 * selected pattern to host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KnifePatternListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  KnifePatternListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.confirmKnifePattern(e);
  }
}
