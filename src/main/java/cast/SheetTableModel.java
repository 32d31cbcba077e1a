/*
 * Exposes the owner's cast as a table with one row per member. Columns 0 to 4 map to name, label,
 * Performer, notes and formatted length. Reads and writes go straight to the Label at that row,
 * and a null cast shows as an empty table.
 */
package cast;

import app.drill.Label;
import app.drill.Performer;
import javax.swing.table.AbstractTableModel;

/** table model for CastEditor */
final class SheetTableModel extends AbstractTableModel {
	final CastEditor owner;

	SheetTableModel(CastEditor outterObj){
		super();
		owner = outterObj;
	}

	public Object getValueAt(int row, int col)  {
		if(owner.cast == null) return null;

		Label l = owner.cast.getMember(row);
		Performer  m;

		// Text values are read with a leading space, which the trim in setValueAt strips on
		// write-back; for example, name "X" shows as " X".
		if(col == 0) return " " + l.getName();
		if(col == 1) return " "+l.getLabel();
		// Column 2 yields the Performer itself, or whatever getOrder returns for a missing id.
		if(col == 2){
			m  = owner.getOrder(l.getId());
			return m;
		}
		if(col == 3) return " "+l.getNotes();
		if(col == 4) return " "+l.getFormattedLength();
		return null;
	}

	public void setValueAt(Object value, int row, int col) {
		if(owner.cast == null) return;

		// Unsaved changes are flagged on any write, even one that leaves the value the same.
		owner.changesMade = true;
		Label l = owner.cast.getMember(row);
		String s = ((String)value).trim();
		if(col == 0) l.setName(s);
		if(col == 1) l.setLabel(s);
		if(col == 3)	l.setNotes(s);
		if(col == 4) l.setFormattedLength(s);
	}

	public boolean isCellEditable(int r, int c) {
		if(c != 2) return true;
		return false;
	}

	public int getRowCount() {
		return owner.cast == null ? 0 : owner.cast.size();
	}

	public int getColumnWidth(int n) {
		if(n == 0) return 100;
		if(n == 1) return 20;
		if(n == 2) return 5;
		if(n == 3) return 250;
		if(n == 4) return 5;
		return 0;
	}

	public int getColumnCount() {
		// Column count and names both come from owner.castColumnNames, so getColumnName throws for
		// any c outside that array.
		return owner.castColumnNames.length;
	}

	public String getColumnName(int c) {
		return owner.castColumnNames[c];
	}

	public Class getColumnClass(int c){
		// Column 2 reports Performer so that JTable picks the renderer registered for that class.
		if(c == 2) return Performer.class;
		return String.class;
	}

}
