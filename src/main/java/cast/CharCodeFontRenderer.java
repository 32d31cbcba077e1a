package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Same as CharCodeRenderer, but draws the symbol in the editor's font so the glyph it maps to can
 * be seen.
 */
final class CharCodeFontRenderer
  extends JLabel
  implements TableCellRenderer
{
  final RealViewMapEditor editor;
  
  public CharCodeFontRenderer(RealViewMapEditor paramRealViewMapEditor)
  {
    editor = paramRealViewMapEditor;
  }
  
  public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
  {
    setText("" + editor.getRow(paramInt1).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    setFont(editor.font);
    return this;
  }
}
