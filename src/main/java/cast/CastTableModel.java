/*
 * Maps each row to the Label at the same index in the owner's castRows and each column to one of
 * that label's properties; when castRows is null the table has no rows and reads return null.
 * Column 2 shows the performer found by the label's id and cannot be edited; edits to the other
 * columns are trimmed, stored and mark the owner modified.
 */
package cast;

import app.drill.Label;
import app.drill.Performer;
import javax.swing.table.AbstractTableModel;

/** table model for CastEditor2: Name, Label, Symbol, Figurine, Notes, Height */
final class CastTableModel extends AbstractTableModel {
	final CastEditor2 owner;

	CastTableModel(CastEditor2 owner) {
		this.owner = owner;
	}

	public Object getValueAt(int row, int col) {
		if (owner.castRows == null) return null;
		Label l = owner.castRows.getEntry(row);
		if (col == 0) return l.getName();
		if (col == 1) return l.getLabel();
		if (col == 2) return owner.findFigurineById(l.getId());
		if (col == 3) return l.getInstruction();
		if (col == 4) return l.getNotes();
		if (col == 5) return l.getFormattedLength();
		return null;
	}

	public void setValueAt(Object value, int row, int col) {
		if (owner.castRows == null) return;
		// The flag is set before anything is compared, so writing back an unchanged value still
		// counts as a change.
		owner.modified = true;
		Label l = owner.castRows.getEntry(row);
		// Assumes every edited value is a String.
		String s = ((String) value).trim();
		if (col == 0) l.setName(s);
		if (col == 1) l.setLabel(s);
		if (col == 3) l.setInstruction(s);
		if (col == 4) l.setNotes(s);
		if (col == 5) l.setFormattedLength(s);
	}

	public boolean isCellEditable(int r, int c) {
		return c != 2;
	}

	public int getRowCount() {
		return owner.castRows == null ? 0 : owner.castRows.size();
	}

	public int getColumnWidth(int n) {
		if (n == 0) return 100;
		if (n == 1) return 20;
		if (n == 2) return 5;
		if (n == 3) return 100;
		if (n == 4) return 250;
		if (n == 5) return 5;
		return 0;
	}

	public int getColumnCount() {
		// The column count follows the owner's columnNames array; indexes past 5 read as null and
		// ignore edits.
		return owner.columnNames.length;
	}

	public String getColumnName(int c) {
		return owner.columnNames[c];
	}

	public Class getColumnClass(int c) {
		if (c == 2) return Performer.class;
		return String.class;
	}
}
