/*
 * Table model for SymbolMapDialog, where row i is the dialog's SymbolEntry at index i. Columns 0
 * and 1 both return the character, and the renderers decide how each is drawn. Column 2 shows the
 * assigned figure name and is the only editable column. Its edits update the entry and enable the
 * dialog's apply button.
 */
package cast;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.widgets.HeavyweightComboBox;

final class SymbolTableModel
  extends AbstractTableModel
{
  final SymbolMapDialog dialog;
  
  SymbolTableModel(SymbolMapDialog symbolMapDialog)
  {
    dialog = symbolMapDialog;
  }
  
  public Object getValueAt(int row, int column)
  {
    SymbolEntry entry = SymbolMapDialog.entryAt(dialog, row);
    if (column == 0) {
      return "" + entry.symbol;
    }
    if (column == 1) {
      return "" + entry.symbol;
    }
    if (column == 2) {
      // Names are shown with a leading space, and an unassigned entry shows an empty string.
      return entry.name == null ? "" : ' ' + entry.name;
    }
    return null;
  }
  
  public void setValueAt(Object value, int row, int column)
  {
    if (column != 2) {
      return;
    }
    SymbolEntry entry = SymbolMapDialog.entryAt(dialog, row);
    // Trimming also strips the space that getValueAt prepends. Text starting with resource 6
    // clears the name, and text starting with resource 7 is replaced by resource 8. Any other text
    // is stored as the name.
    String name = ((String)value).trim();
    if (name.startsWith(StringResources.getString("cast.SymbolMapEditor.6"))) {
      name = null;
    } else if (name.startsWith(StringResources.getString("cast.SymbolMapEditor.7"))) {
      name = StringResources.getString("cast.SymbolMapEditor.8");
    }
    entry.name = name;
    dialog.applyButton.setEnabled(true);
  }
  
  public boolean isCellEditable(int row, int column)
  {
    if (column == 2) {
      return true;
    }
    return false;
  }
  
  public int getRowCount()
  {
    return dialog.entries.size();
  }
  
  /**
   * Pixel widths: 60 for each character column, 140 for the name column, and -1 for any other
   * index.
   */
  public int getColumnWidth(int column)
  {
    if (column == 0) {
      return 60;
    }
    if (column == 1) {
      return 60;
    }
    if (column == 2) {
      return 140;
    }
    return -1;
  }
  
  public int getColumnCount()
  {
    return dialog.columnNames.length;
  }
  
  public String getColumnName(int column)
  {
    return dialog.columnNames[column];
  }
  
  public Class getColumnClass(int column)
  {
    if (column == 2) {
      return HeavyweightComboBox.class;
    }
    return String.class;
  }
}
