/*
 * Edits multi-line cells in a JTextArea. A double-click opens a TextInputDialog seeded with the
 * current text, copies the text back if the dialog is confirmed, and ends editing either way.
 * Ending editing also asks the owner to recompute row heights, so rows fit the new text.
 */
package cast;

import app.mideTor.TextInputDialog;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/** implements cell editing for multi-line cells. Invokes TextInputDialog on double-click */
class MultiLineCellEditor extends  AbstractCellEditor
					implements MouseListener, TableCellEditor {
	final CastEditor owner;
	JTextArea textArea;

	public MultiLineCellEditor(CastEditor outterObj){
		super();
		owner = outterObj;
		textArea = new JTextArea();
		textArea.addMouseListener(this);		// opens the text dialog on double-click
	}

	public Object getCellEditorValue() {
		return textArea.getText(); // New value.
	}

	public Component getTableCellEditorComponent(JTable table,
												 Object value,
												 boolean isSelected,
												 int row,
												 int column) {
		textArea.setText((String)value);		// set value of the cell to textArea
		return textArea;
	}

	/**
	 * AbstractCellEditor always permits stopping, so the result is fixed at true. The height
	 * update runs after the table has stored the new value.
	 */
	public boolean stopCellEditing(){
		super.stopCellEditing();
		owner.updateRowHeights();
		return true;
	}

	public void mousePressed(MouseEvent e) {
		// Presses with any other click count go to the text area as usual; only the second press
		// of a double-click opens the dialog.
		if (e.getClickCount() != 2) return;
		TextInputDialog d= new TextInputDialog(owner.appFrame, textArea.getText());
		d.setVisible(true);
		if(d.isConfirmed())
			textArea.setText(d.getEnteredText());
		stopCellEditing();
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}

}
