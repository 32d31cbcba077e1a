/*
 * Table cell renderer that shows the row's symbol character from editor.getRow, centred, in the
 * label's own default font rather than the editor's. It ignores the passed cell value and returns
 * this single label for every cell.
 */
package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class CharCodeRenderer
  extends JLabel
  implements TableCellRenderer
{
  final RealViewMapEditor editor;
  
  public CharCodeRenderer(RealViewMapEditor mapEditor)
  {
    editor = mapEditor;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setText("" + editor.getRow(row).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    return this;
  }
}
