/*
 * Table cell renderer that ignores the value the table passes and shows the row's symbol character
 * from editor.getRow. The character is centred, set in the map editor's font, and given a white
 * background. The same label is reused as the component for every cell.
 */
package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class CharCodeFontRenderer
  extends JLabel
  implements TableCellRenderer
{
  final RealViewMapEditor editor;
  
  public CharCodeFontRenderer(RealViewMapEditor mapEditor)
  {
    editor = mapEditor;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setText("" + editor.getRow(row).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    setFont(editor.font);
    return this;
  }
}
