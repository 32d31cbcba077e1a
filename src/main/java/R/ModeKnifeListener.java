/*
 * Forwards each action event to the panel's selectKnifeMode, which switches radios, disables
 * predict and notifies host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeKnifeListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  ModeKnifeListener(KnifeGlueToolPanel toolpanel)
  {
    this.panel = toolpanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.selectKnifeMode();
  }
}
