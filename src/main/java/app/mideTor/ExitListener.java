package app.mideTor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

/** editor of the multi-line note columns of the production sheet; a double-click opens TextInputDialog */
class ExitListener extends AbstractCellEditor implements TableCellEditor {
	final ProductionPanel owner;
	final JTextArea textArea = new JTextArea();

	ExitListener(ProductionPanel owner) {
		this.owner = owner;
		textArea.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() != 2) return;
				TextInputDialog d = new TextInputDialog(ExitListener.this.owner.context, textArea.getText());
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
		owner.updateRowHeights(owner.table);
		return true;
	}
}
