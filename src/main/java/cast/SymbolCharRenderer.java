package cast;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the row's symbol in the table's default font, taken from the dialog's entries instead of
 * the cell value.
 */
final class SymbolCharRenderer
  extends JLabel
  implements TableCellRenderer
{
  final SymbolMapDialog dialog;
  
  public SymbolCharRenderer(SymbolMapDialog paramSymbolMapDialog)
  {
    dialog = paramSymbolMapDialog;
  }
  
  public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
  {
    setText("" + SymbolMapDialog.entryAt(dialog, paramInt1).symbol);
    setHorizontalAlignment(SwingConstants.CENTER);
    
    setBackground(Color.white);
    return this;
  }
}
