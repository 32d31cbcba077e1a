/*
 * Forwards each action event to the panel's selectPatternMode, which switches radios, updates the
 * undo label and notifies host.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PatternModeListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  PatternModeListener(KnifeGlueToolPanel toolpanel)
  {
    this.panel = toolpanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.selectPatternMode();
  }
}
