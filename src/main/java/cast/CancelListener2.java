/*
 * Passes each action event to the symbol map dialog's onCancel, which hides it; the dialog
 * attaches this to its cancel button.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  CancelListener2(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onCancel(e);
  }
}
