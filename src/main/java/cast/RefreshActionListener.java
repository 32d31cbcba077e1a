package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls refreshTable on the editor when triggered.
 */
class RefreshActionListener
  implements ActionListener
{
  final CastEditor editor;
  
  RefreshActionListener(CastEditor paramCastEditor)
  {
    editor = paramCastEditor;
  }
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    editor.refreshTable(paramActionEvent);
  }
}
