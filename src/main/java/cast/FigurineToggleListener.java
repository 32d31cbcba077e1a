/*
 * Forwards each action event to the symbol map dialog's onFigurineToggle; the dialog registers it
 * on its figurine check box.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FigurineToggleListener
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  FigurineToggleListener(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    dialog.onFigurineToggle(e);
  }
}
