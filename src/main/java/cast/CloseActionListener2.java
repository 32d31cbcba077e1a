package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the editor to confirm closing when triggered.
 */
class CloseActionListener2
  implements ActionListener
{
  final CastEditor editor;
  
  CloseActionListener2(CastEditor paramCastEditor)
  {
    editor = paramCastEditor;
  }
  
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    editor.confirmClose(paramActionEvent);
  }
}
