/*
 * Forwards each action event to the dialog's onReset; the dialog wires it to the reset button.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  ResetListener(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onReset(e);
  }
}
