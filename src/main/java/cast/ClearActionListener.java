/*
 * Forwards each action event to the cast editor's printCast method, holding only the editor
 * reference.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener
  implements ActionListener
{
  final CastEditor editor;
  
  ClearActionListener(CastEditor castEditor)
  {
    editor = castEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    editor.printCast(e);
  }
}
