/*
 * Table model over the map editor's FigurineEntry rows, which it reads and writes through
 * editor.getRow. Columns 0 and 1 both show the symbol character and are read-only. Columns 2 to 5
 * hold the uniform, hat, equipment and figurine name. Any write to an editable column first
 * enables the editor's apply button. The column count comes from editor.columnNames, and the row
 * count depends on the editor's figurine check box.
 */
package cast;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.camera.Avatar;
import app.camera.ViewAsset;
import app.widgets.HeavyweightComboBox;

final class FigurineTableModel
  extends AbstractTableModel
{
  final RealViewMapEditor editor;
  
  FigurineTableModel(RealViewMapEditor mapEditor)
  {
    editor = mapEditor;
  }
  
  public Object getValueAt(int row, int column)
  {
    FigurineEntry entry = editor.getRow(row);
    if (column == 0) {
      return "" + entry.symbol;
    }
    if (column == 1) {
      return "" + entry.symbol;
    }
    if (column == 2) {
      // An unset asset is returned as an empty string rather than null, so the cell renders blank.
      return entry.uniform == null ? "" : entry.uniform;
    }
    if (column == 3) {
      return entry.hat == null ? "" : entry.hat;
    }
    if (column == 4) {
      return entry.equipment == null ? "" : entry.equipment;
    }
    if (column == 5) {
      return entry.figurine == null ? "" : entry.figurine;
    }
    return null;
  }
  
  public void setValueAt(Object value, int row, int column)
  {
    if (column == 0) {
      return;
    }
    if (column == 1) {
      return;
    }
    editor.setApplyEnabled(true);
    FigurineEntry entry = editor.getRow(row);
    if (column == 5)
    {
      // Matching is by prefix on the trimmed text. Text starting with resource 20 clears the name
      // to null, and text starting with resource 21 is replaced by resource 22. Anything else is
      // stored as typed, and a non-String value fails the cast.
      String figurineName = ((String)value).trim();
      if (figurineName.startsWith(StringResources.getString("cast.RealViewMapEditor.20"))) {
        figurineName = null;
      } else if (figurineName.startsWith(StringResources.getString("cast.RealViewMapEditor.21"))) {
        figurineName = StringResources.getString("cast.RealViewMapEditor.22");
      }
      entry.figurine = figurineName;
      return;
    }
    // Any String, such as the empty text getValueAt gives for unset assets, clears the asset. Only
    // Avatar or ViewAsset objects are stored.
    if (String.class.isInstance(value)) {
      value = null;
    }
    if (column == 2) {
      entry.uniform = ((Avatar)value);
    }
    if (column == 3) {
      entry.hat = ((ViewAsset)value);
    }
    if (column == 4) {
      entry.equipment = ((ViewAsset)value);
    }
  }
  
  public boolean isCellEditable(int row, int column)
  {
    if (column == 0) {
      return false;
    }
    if (column == 1) {
      return false;
    }
    return true;
  }
  
  public int getRowCount()
  {
    // With the box unticked the count is rows.size() - 1, so the last entry appears only while the
    // box is ticked.
    return editor.figurineCheckBox.isSelected() ? editor.rows.size() : editor.rows.size() - 1;
  }
  
  /**
   * Pixel widths: 40 for the two character columns, 140 for the four others, and -1 for any other
   * index.
   */
  public int getColumnWidth(int column)
  {
    if (column == 0) {
      return 40;
    }
    if (column == 1) {
      return 40;
    }
    if (column == 2) {
      return 140;
    }
    if (column == 3) {
      return 140;
    }
    if (column == 4) {
      return 140;
    }
    if (column == 5) {
      return 140;
    }
    return -1;
  }
  
  public int getColumnCount()
  {
    return editor.columnNames.length;
  }
  
  public String getColumnName(int column)
  {
    return editor.columnNames[column];
  }
  
  /**
   * Columns 2, 4 and 5 report the combo class; column 3 (hat) and the character columns report
   * String.
   */
  public Class getColumnClass(int column)
  {
    if (column == 2) {
      return HeavyweightComboBox.class;
    }
    if (column == 4) {
      return HeavyweightComboBox.class;
    }
    if (column == 5) {
      return HeavyweightComboBox.class;
    }
    return String.class;
  }
}
