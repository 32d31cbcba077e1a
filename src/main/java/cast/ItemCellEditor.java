/*
 * Edits a cast table cell through an ItemTextField. Pressing Enter in the field writes its text as
 * the formatted length of the member at the edited row, then ends editing.
 */
package cast;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class ItemCellEditor extends AbstractCellEditor
                           implements ActionListener, TableCellEditor {
	final CastEditor owner;
    protected final String editCommand = "edit";
    String value;
    ItemTextField editor;

    public ItemCellEditor(CastEditor outterObj) {
		owner = outterObj;
		editor = new ItemTextField(outterObj);
		editor.setActionCommand(editCommand);
		editor.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (editCommand.equals(e.getActionCommand())) {
		// The row comes from editor.row, which getTableCellEditorComponent sets, so that method
		// must run before an action can arrive here.
		owner.cast.getMember(editor.row).setFormattedLength(editor.getText());
            fireEditingStopped(); // Make the renderer reappear.
        }
    }

    public Object getCellEditorValue() {
        return editor.getText();
    }

    public Component getTableCellEditorComponent(
    		JTable table, Object value, boolean isSelected, int row, int column) {
        // The cast to String throws ClassCastException for any other value type; SheetTableModel
        // returns Strings for every editable column.
        this.value = (String)value;
        editor.setText(this.value);
	editor.row = row;
	editor.selectAll();
        return editor;
    }
}
