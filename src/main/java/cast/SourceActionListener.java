/*
 * Passes the radio button that fired the event to the cast editor's selectSort; a source of any
 * other class fails the cast.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.widgets.AntialiasedRadioButton;

class SourceActionListener
  implements ActionListener
{
  final CastEditor editor;
  
  SourceActionListener(CastEditor castEditor)
  {
    editor = castEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    editor.selectSort((AntialiasedRadioButton)e.getSource());
  }
}
