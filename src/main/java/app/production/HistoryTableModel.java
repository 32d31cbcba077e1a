package app.production;

import app.drill.CommandRecord;

import javax.swing.table.AbstractTableModel;

/**
 * Model for the four-column per-point table: favorite flag, title, icon and edit button.
 */
final class HistoryTableModel extends AbstractTableModel {
	final SelectionHistoryPanel panel;

	HistoryTableModel(SelectionHistoryPanel panel) {
		this.panel = panel;
	}

	@Override
	public int getRowCount() {
		// With no point shown yet the list is null and the table is empty; the cell methods assume
		// it is set.
		return panel.mainEntries == null ? 0 : panel.mainEntries.size();
	}	// public int getRowCount()

	@Override
	public int getColumnCount() {
		// The column count comes from the four-name array, so the column names and this model stay
		// in step.
		return panel.historyColumnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Fetch the selection set.
		CommandRecord selectionSet = panel.mainEntries.get(row);
		if (selectionSet == null) {
			return null;
		}	// if

		if (column == 1) {
			return selectionSet.getTitle();
		}	// if
		if (column == 0) {
			return new Boolean(selectionSet.isFavorite());
		}	// if
		// The edit column always reports false, so the button cell carries no state.
		if (column == 3) {
			return false;
		}	// if
		return null;
	}	// public Object getValueAt(int row, int column)

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Fetch the selection set.
		CommandRecord selectionSet = panel.mainEntries.get(row);
		if (selectionSet == null) {
			return;
		}	// if

		if (column == 1) {
			// Saving a title both updates the stored record and marks it dirty.
			String str = (String) value;
			selectionSet.setTitle(str);
			panel.selectionHistory.updateFavorite(selectionSet);
			panel.selectionHistory.notifyFavoriteDirty(selectionSet);
		}	// if
		if (column == 0) {
			boolean bool = ((Boolean) value).booleanValue();
			selectionSet.setFavorite(bool);
			panel.selectionHistory.notifyDirtyFavorites();
		}	// if
	}	// public void setValueAt(Object value, int row, int column)

	// Method that indicates whether the cell is editable.
	@Override
	public boolean isCellEditable(int nRow, int nCol) {
		// Every cell accepts edits, including the icon and edit columns, so their custom editors
		// receive clicks.
		return true;
	}	// isCellEditable

	// Accessor method to extract the designated column name.
	@Override
	public String getColumnName(int nCol) {
		return panel.historyColumnNames[nCol];
	}	// getColumnName

	public int preferredColumnWidth(int nColumn) {
		// Favorite flag
		if (nColumn == 0) {
			return 30;
		}	// if
		// Title
		if (nColumn == 1) {
			return 150;
		}	// if
		// Entry icon
		if (nColumn == 2) {
			return 30;
		}	// if
		// Edit button
		if (nColumn == 3) {
			return 30;
		}	// if

		// Unrecognized column
		return 0;
	}	// preferredColumnWidth

	// Returns the class that is stored in the indicated column.
	@Override
	public Class getColumnClass(int nColumn) {
		// Favorite flag
		if (nColumn == 0) {
			return Boolean.class;
		}	// if
		// Title
		if (nColumn == 1) {
			return String.class;
		}	// if
		// Entry icon
		if (nColumn == 2) {
			return String.class;
		}	// if
		// Edit button
		if (nColumn == 3) {
			return Boolean.class;
		}	// if
		return null;
	}	// getColumnClass
}	// class HistoryTableModel
