/*
 * On each mouse click, calls the panel's regroupSplit, which sends the "RegroupSplit" status to
 * host.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SplitFieldClickListener extends MouseAdapter
{
  final KnifeGlueToolPanel panel;

  SplitFieldClickListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void mouseClicked(MouseEvent e)
  {
panel.regroupSplit(e);
  }
}
