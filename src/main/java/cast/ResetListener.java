package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the reset button to onReset.
 */
class ResetListener
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  ResetListener(SymbolMapDialog paramSymbolMapDialog)
  {
    dialog = paramSymbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    dialog.onReset(paramActionEvent);
  }
}
