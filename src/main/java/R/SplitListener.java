/*
 * On each action, reads the split combo's selected text and passes it to host under the key
 * "Split" through putString.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitListener implements ActionListener
{
  final KnifeGlueToolPanel panel;

  SplitListener(KnifeGlueToolPanel toolPanel)
  {
    this.panel = toolPanel;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
panel.host.putString("Split", (String)panel.splitCombo.getSelectedItem());
  }
}
