package cast;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.widgets.HeavyweightComboBox;

/**
 * Table model over the dialog's entries: only column 2, the figure name, is editable.
 */
final class SymbolTableModel
  extends AbstractTableModel
{
  final SymbolMapDialog dialog;
  
  SymbolTableModel(SymbolMapDialog paramSymbolMapDialog)
  {
    dialog = paramSymbolMapDialog;
  }
  
  public Object getValueAt(int paramInt1, int paramInt2)
  {
    SymbolEntry localSymbolEntry = SymbolMapDialog.entryAt(dialog, paramInt1);
    if (paramInt2 == 0) {
      return "" + localSymbolEntry.symbol;
    }
    if (paramInt2 == 1) {
      return "" + localSymbolEntry.symbol;
    }
    if (paramInt2 == 2) {
      // A leading space is added before a set name for display.
      return localSymbolEntry.name == null ? "" : ' ' + localSymbolEntry.name;
    }
    return null;
  }
  
  public void setValueAt(Object paramObject, int paramInt1, int paramInt2)
  {
    if (paramInt2 != 2) {
      return;
    }
    SymbolEntry localSymbolEntry = SymbolMapDialog.entryAt(dialog, paramInt1);
    // Trimming strips that leading space again, so the shown value can be written back unchanged.
    String str = ((String)paramObject).trim();
    // The entry starting with text 6 clears the name; the one starting with text 7 stores text 8
    // instead.
    if (str.startsWith(StringResources.getString("cast.SymbolMapEditor.6"))) {
      str = null;
    } else if (str.startsWith(StringResources.getString("cast.SymbolMapEditor.7"))) {
      str = StringResources.getString("cast.SymbolMapEditor.8");
    }
    localSymbolEntry.name = str;
    dialog.applyButton.setEnabled(true);
  }
  
  public boolean isCellEditable(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 2) {
      return true;
    }
    return false;
  }
  
  /**
   * Every entry is shown; unlike the figurine model no row is hidden.
   */
  public int getRowCount()
  {
    return dialog.entries.size();
  }
  
  public int getColumnWidth(int paramInt)
  {
    if (paramInt == 0) {
      return 60;
    }
    if (paramInt == 1) {
      return 60;
    }
    if (paramInt == 2) {
      return 140;
    }
    return -1;
  }
  
  public int getColumnCount()
  {
    return dialog.columnNames.length;
  }
  
  public String getColumnName(int paramInt)
  {
    return dialog.columnNames[paramInt];
  }
  
  public Class getColumnClass(int paramInt)
  {
    if (paramInt == 2) {
      return HeavyweightComboBox.class;
    }
    return String.class;
  }
}
