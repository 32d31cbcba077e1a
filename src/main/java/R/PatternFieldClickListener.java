/*
 * On each mouse click, calls the panel's regroupPattern, which sends the "RegroupPattern" status
 * to host.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PatternFieldClickListener extends MouseAdapter
{
  final KnifeGlueToolPanel panel;

  PatternFieldClickListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void mouseClicked(MouseEvent e)
  {
panel.regroupPattern(e);
  }
}
