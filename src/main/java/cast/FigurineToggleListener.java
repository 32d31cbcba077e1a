package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards checkbox clicks to the dialog's onFigurineToggle.
 */
class FigurineToggleListener
  implements ActionListener
{
  final SymbolMapDialog dialog;
  
  FigurineToggleListener(SymbolMapDialog paramSymbolMapDialog)
  {
    dialog = paramSymbolMapDialog;
  }
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    dialog.onFigurineToggle(paramActionEvent);
  }
}
