/*
 * Forwards each action event to the dialog's onSave; the dialog attaches it to its apply button.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  SaveListener(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onSave(e);
  }
}
