/*
 * On each mouse press, sends the status string "RegroupFindNext" to the host of the tool panel it
 * holds.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FindNextListener extends MouseAdapter
{
  final KnifeGlueToolPanel panel;

  FindNextListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void mousePressed(MouseEvent e)
  {
panel.host.setStatus("RegroupFindNext");
  }
}
