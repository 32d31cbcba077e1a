/*
 * Fixes the palette table at 20 rows by 10 columns. Cells hold no values and cannot be edited,
 * because ColorCellRenderer takes each colour from the panel by row and column, not from this
 * model.
 */
package figurine.editor;

import javax.swing.table.AbstractTableModel;

class ColorTableModel extends AbstractTableModel {
    final ColorPalettePanel grid;

    ColorTableModel(ColorPalettePanel grid) {
        this.grid = grid;
    }

    @Override
    public Object getValueAt(int row, int column) { return null; }
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) { }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) { return false;}
    @Override
    public int getRowCount() { return 20; }
    @Override
    public int getColumnCount() { return 10; }
    @Override
    public Class getColumnClass(int columnIndex) { return String.class; }
}
