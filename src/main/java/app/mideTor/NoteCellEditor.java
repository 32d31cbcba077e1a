package app.mideTor;

import app.core.AppWindow;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a multi-line note cell (production sheet notes, CastEditor2 notes); a double-click opens
 * TextInputDialog. The owner's window is read at click time, and the owner refits its rows after
 * each edit.
 */
public abstract class NoteCellEditor extends AbstractCellEditor implements TableCellEditor {
	final JTextArea textArea = new JTextArea();

	protected NoteCellEditor() {
		textArea.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only a double-click opens the dialog; single clicks edit in place.
				if (e.getClickCount() != 2) return;
				TextInputDialog d = new TextInputDialog(context(), textArea.getText());
				d.setVisible(true);
				// A cancelled dialog keeps the old text, but editing still stops below.
				if (d.isConfirmed())
					textArea.setText(d.getEnteredText());
				stopCellEditing();
			}
		});
	}

	/** The window the note dialog belongs to. */
	protected abstract AppWindow context();

	/** Called after each edit, so the row heights follow the text. */
	protected abstract void refitRows();

	public Object getCellEditorValue() {
		return textArea.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		textArea.setText((String) value);
		return textArea;
	}

	public boolean stopCellEditing() {
		// The value is handed to the table first, so the rows are refitted to the new text; the
		// edit is never refused.
		super.stopCellEditing();
		refitRows();
		return true;
	}
}
