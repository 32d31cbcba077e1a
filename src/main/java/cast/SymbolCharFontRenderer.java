/*
 * Renderer for the symbol dialog's second column. It ignores the passed value and looks up the
 * row's SymbolEntry through SymbolMapDialog.entryAt. It shows that character centred, on white, in
 * the dialog's symbolFont, so the cell displays the symbol's glyph.
 */
package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class SymbolCharFontRenderer
  extends JLabel
  implements TableCellRenderer
{
  final SymbolMapDialog dialog;
  
  public SymbolCharFontRenderer(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setText("" + SymbolMapDialog.entryAt(dialog, row).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    setFont(dialog.symbolFont);
    return this;
  }
}
