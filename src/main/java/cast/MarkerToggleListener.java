package cast;

import app.mideTor.TextInputDialog;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/** editor of the Notes column of CastEditor2; a double-click opens TextInputDialog */
class MarkerToggleListener extends AbstractCellEditor implements TableCellEditor {
	final CastEditor2 owner;
	final JTextArea textArea = new JTextArea();

	MarkerToggleListener(CastEditor2 owner) {
		this.owner = owner;
		textArea.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() != 2) return;
				TextInputDialog d = new TextInputDialog(MarkerToggleListener.this.owner.application, textArea.getText());
				d.setVisible(true);
				if (d.isConfirmed())
					textArea.setText(d.getEnteredText());
				stopCellEditing();
			}
		});
	}

	public Object getCellEditorValue() {
		return textArea.getText();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		textArea.setText((String) value);
		return textArea;
	}

	public boolean stopCellEditing() {
		super.stopCellEditing();
		owner.updateRowHeights();
		return true;
	}
}
