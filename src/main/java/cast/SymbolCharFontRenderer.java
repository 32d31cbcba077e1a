package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Same as SymbolCharRenderer, but draws the symbol in the drill's symbol font so the mapped glyph
 * is visible.
 */
final class SymbolCharFontRenderer
  extends JLabel
  implements TableCellRenderer
{
  final SymbolMapDialog dialog;
  
  public SymbolCharFontRenderer(SymbolMapDialog paramSymbolMapDialog)
  {
    dialog = paramSymbolMapDialog;
  }
  
  public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
  {
    setText("" + SymbolMapDialog.entryAt(dialog, paramInt1).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    setFont(dialog.symbolFont);
    return this;
  }
}
