package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the row's symbol in the table's default font; the cell value is ignored and the text is
 * read straight from the editor's row.
 */
final class CharCodeRenderer
  extends JLabel
  implements TableCellRenderer
{
  final RealViewMapEditor editor;
  
  public CharCodeRenderer(RealViewMapEditor paramRealViewMapEditor)
  {
    editor = paramRealViewMapEditor;
  }
  
  public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
  {
    setText("" + editor.getRow(paramInt1).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    return this;
  }
}
