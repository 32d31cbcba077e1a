package cast;

import javax.swing.table.AbstractTableModel;

import app.core.StringResources;
import app.camera.Avatar;
import app.camera.ViewAsset;
import app.widgets.HeavyweightComboBox;

/**
 * Table model for the figurine mapping rows held by the editor; columns 0 and 1 both show the
 * row's symbol and are read-only, columns 2 to 5 hold uniform, hat, equipment and figurine.
 */
final class FigurineTableModel
  extends AbstractTableModel
{
  final RealViewMapEditor editor;
  
  FigurineTableModel(RealViewMapEditor paramRealViewMapEditor)
  {
    editor = paramRealViewMapEditor;
  }
  
  public Object getValueAt(int paramInt1, int paramInt2)
  {
    FigurineEntry localFigurineEntry = editor.getRow(paramInt1);
    if (paramInt2 == 0) {
      // Columns 0 and 1 return the same text; their renderers differ only in font.
      return "" + localFigurineEntry.symbol;
    }
    if (paramInt2 == 1) {
      return "" + localFigurineEntry.symbol;
    }
    if (paramInt2 == 2) {
      return localFigurineEntry.uniform == null ? "" : localFigurineEntry.uniform;
    }
    if (paramInt2 == 3) {
      return localFigurineEntry.hat == null ? "" : localFigurineEntry.hat;
    }
    if (paramInt2 == 4) {
      return localFigurineEntry.equipment == null ? "" : localFigurineEntry.equipment;
    }
    if (paramInt2 == 5) {
      return localFigurineEntry.figurine == null ? "" : localFigurineEntry.figurine;
    }
    // Any column past 5 has no value.
    return null;
  }
  
  public void setValueAt(Object paramObject, int paramInt1, int paramInt2)
  {
    if (paramInt2 == 0) {
      return;
    }
    if (paramInt2 == 1) {
      return;
    }
    // Apply is enabled before the column checks below, so any edit to columns 2 to 5 marks the
    // dialog dirty, even one that sets null.
    editor.setApplyEnabled(true);
    FigurineEntry localFigurineEntry = editor.getRow(paramInt1);
    if (paramInt2 == 5)
    {
      // The figurine column edits strings: the entry starting with text 20 clears the figurine,
      // the one starting with text 21 stores text 22 instead.
      String str = ((String)paramObject).trim();
      if (str.startsWith(StringResources.getString("cast.RealViewMapEditor.20"))) {
        str = null;
      } else if (str.startsWith(StringResources.getString("cast.RealViewMapEditor.21"))) {
        str = StringResources.getString("cast.RealViewMapEditor.22");
      }
      localFigurineEntry.figurine = str;
      return;
    }
    // For columns 2 to 4 a String value means the combo's placeholder was picked, so it clears the
    // field instead of being cast.
    if (String.class.isInstance(paramObject)) {
      paramObject = null;
    }
    if (paramInt2 == 2) {
      localFigurineEntry.uniform = ((Avatar)paramObject);
    }
    if (paramInt2 == 3) {
      localFigurineEntry.hat = ((ViewAsset)paramObject);
    }
    if (paramInt2 == 4) {
      localFigurineEntry.equipment = ((ViewAsset)paramObject);
    }
  }
  
  public boolean isCellEditable(int paramInt1, int paramInt2)
  {
    if (paramInt2 == 0) {
      return false;
    }
    if (paramInt2 == 1) {
      return false;
    }
    return true;
  }
  
  public int getRowCount()
  {
    // With the checkbox cleared the last row of the editor's rows is hidden; this assumes rows
    // holds at least one entry, otherwise the count would be -1.
    return editor.figurineCheckBox.isSelected() ? editor.rows.size() : editor.rows.size() - 1;
  }
  
  public int getColumnWidth(int paramInt)
  {
    if (paramInt == 0) {
      return 40;
    }
    if (paramInt == 1) {
      return 40;
    }
    if (paramInt == 2) {
      return 140;
    }
    if (paramInt == 3) {
      return 140;
    }
    if (paramInt == 4) {
      return 140;
    }
    if (paramInt == 5) {
      return 140;
    }
    // -1 marks a column with no set width.
    return -1;
  }
  
  public int getColumnCount()
  {
    return editor.columnNames.length;
  }
  
  public String getColumnName(int paramInt)
  {
    return editor.columnNames[paramInt];
  }
  
  /**
   * Column 3 (hat) reports String even though it holds a ViewAsset, unlike columns 2, 4 and 5.
   */
  public Class getColumnClass(int paramInt)
  {
    if (paramInt == 2) {
      return HeavyweightComboBox.class;
    }
    if (paramInt == 4) {
      return HeavyweightComboBox.class;
    }
    if (paramInt == 5) {
      return HeavyweightComboBox.class;
    }
    return String.class;
  }
}
