/*
 * Forwards each action event to the cast editor's importCast method, using the editor given at
 * construction.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener2
  implements ActionListener
{
  final CastEditor editor;
  
  ApplyActionListener2(CastEditor castEditor)
  {
    editor = castEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    editor.importCast(e);
  }
}
