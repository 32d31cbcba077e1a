/*
 * Table model over the owner's global favorites list. Column 0 shows and edits an entry's title,
 * and column 1 reports false as a Boolean. A title edit is written to the entry, then passed to
 * the selection history as an updated favorite and marked dirty. The column count is read from the
 * owner's main column names.
 */
package app.production;

import app.drill.CommandRecord;

import javax.swing.table.AbstractTableModel;

final class ItemTableModel extends AbstractTableModel {
    final SelectionHistoryPanel owner;
    ItemTableModel(SelectionHistoryPanel p) {
        super();
        owner = p;
    }

    @Override
    public int getRowCount() {
        // A null list shows as an empty table instead of failing.
        return owner.globalEntries == null ? 0 : owner.globalEntries.size();
    }

    @Override
    public int getColumnCount() {
        return owner.mainColumnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        CommandRecord entry = owner.globalEntries.get(row);
        if (entry == null) return null;
        if ( column != 0 ) {
            if ( column == 1 ) return false;
            return null;
        }
        return entry.getTitle();
    }

    @Override
    public String getColumnName(int column) {
        // No column has header text.
        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if ( columnIndex == 0 ) return String.class;
        if ( columnIndex == 1 ) return Boolean.class;
        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        CommandRecord entry = owner.globalEntries.get(rowIndex);
        // Only column 0 stores anything; the value must be a String or the cast throws.
        if ( columnIndex == 0 ) {
            entry.setTitle( (String)value );
            owner.selectionHistory.updateFavorite(entry);
            owner.selectionHistory.notifyFavoriteDirty(entry);
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Every cell, the Boolean column included, is reported editable, so JTable starts its
        // editor when that cell is clicked.
        return true;
    }

    /**
     * Fixed pixel widths: 210 for the title, 30 for the second column, 0 for any other index.
     */
    public int getColumnWidth(int col) {
        if ( col == 0 )
            return 210;
        
        if ( col == 1 )
            return 30;
        return 0;
    }

}
