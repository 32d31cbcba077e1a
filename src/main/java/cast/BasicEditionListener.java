/*
 * Edits a Height cell with a single text field. getTableCellEditorComponent records the row and
 * preloads the text, and pressing Enter passes the text to setFormattedLength on that row's Label,
 * marks the owner modified and stops editing.
 */
package cast;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/** editor of the Height column of CastEditor2; Enter writes the height to the row's label */
class BasicEditionListener extends AbstractCellEditor implements TableCellEditor {
	final CastEditor2 owner;
	final JTextField editor = new JTextField();
	/**
	 * Stays -1 until the first edit begins; the Enter handler reads it to find the label.
	 */
	int row = -1;

	BasicEditionListener(CastEditor2 owner) {
		this.owner = owner;
		editor.addActionListener(e -> {
			this.owner.castRows.getEntry(row).setFormattedLength(editor.getText());
			this.owner.modified = true;
			fireEditingStopped();
		});
	}

	public Object getCellEditorValue() {
		return editor.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.row = row;
		editor.setText((String) value);
		// Selecting all of the text lets typing replace the old height.
		editor.selectAll();
		return editor;
	}
}
