package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls exportPdf on the editor when triggered (the PDF button).
 */
class RefreshActionListener
  implements ActionListener
{
  final CastEditor editor;
  
  RefreshActionListener(CastEditor castEditor)
  {
    editor = castEditor;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    editor.exportPdf(e);
  }
}
