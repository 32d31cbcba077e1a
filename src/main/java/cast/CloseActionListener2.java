/*
 * Passes each action event to the cast editor's confirmClose method, keeping the editor given at
 * construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener2
  implements ActionListener
{
  final CastEditor editor;
  
  CloseActionListener2(CastEditor castEditor)
  {
    editor = castEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    editor.confirmClose(e);
  }
}
