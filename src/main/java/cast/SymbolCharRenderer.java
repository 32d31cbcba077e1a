/*
 * Renderer for the symbol dialog's first column. It takes the row's character from
 * SymbolMapDialog.entryAt and centres it in the label's default font, beside the glyph column. The
 * table's cell value is ignored, and the same label is reused.
 */
package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class SymbolCharRenderer
  extends JLabel
  implements TableCellRenderer
{
  final SymbolMapDialog dialog;
  
  public SymbolCharRenderer(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setText("" + SymbolMapDialog.entryAt(dialog, row).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    return this;
  }
}
