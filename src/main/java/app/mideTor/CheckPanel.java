/*
 * Adapts the owning ProductionPanel's page list to a Swing table: names and widths come from the
 * panel's arrays, each row reads the page at that visible index, and each edit writes straight
 * into the page, marks the panel dirty and repaints that row.
 */
package app.mideTor;

import javax.swing.table.AbstractTableModel;

import app.drill.PageNode;

/**
 * Table model of the production sheet: one row per visible page tab, with the columns enabled,
 * subset, count (the page-tab id), tab kind, measures, title and notes 1 to 5.
 */
class CheckPanel extends AbstractTableModel {
	final ProductionPanel owner;

	CheckPanel(ProductionPanel owner) {
		this.owner = owner;
	}

	public int getColumnWidth(int column) {
		return owner.columnWidths[column];
	}

	public int getColumnCount() {
		return owner.columnNames.length;
	}

	public String getColumnName(int column) {
		return owner.columnNames[column];
	}

	public int getRowCount() {
		// Zero rows while the panel has no list, because getValueAt and setValueAt read the list
		// without a null check.
		return owner.productionList == null ? 0 : owner.productionList.countVisible();
	}

	public Class getColumnClass(int column) {
		if (column == 0 || column == 1) return Boolean.class;
		if (column == 2) return Integer.class;
		return String.class;
	}

	public Object getValueAt(int row, int column) {
		PageNode page = owner.productionList.getItem(row);
		switch (column) {
		case 0: return Boolean.valueOf(page.enabled);
		case 1: return Boolean.valueOf(page.isSubset());
		case 2: return Integer.valueOf(page.index);
		case 3: return page.getTabName();
		case 4: return page.getPrefix();
		case 5: return page.getTitle();
		// Columns 6 and up map to note lines from 1, so column 6 is note 1 and column 10 is note
		// 5.
		default: return page.getLine(column - 5);
		}
	}

	public boolean isCellEditable(int row, int column) {
		// The count column holds the page-tab id and is never editable; all others are editable
		// only while the panel is enabled.
		return column != 2 && owner.isEnabled();
	}

	public void setValueAt(Object value, int row, int column) {
		PageNode page = owner.productionList.getItem(row);
		switch (column) {
		case 0: page.setEnabled((Boolean) value); break;
		case 1: page.setSubset(((Boolean) value).booleanValue()); break;
		case 3: page.setTabKind((String) value); break;
		case 4: page.setPrefix((String) value); break;
		case 5: page.setTitle((String) value); break;
		default: page.setLine(column - 5, (String) value);
		}
		// Flags unsaved changes on the panel, then repaints just the edited row.
		owner.dirty = true;
		fireTableRowsUpdated(row, row);
	}
}
