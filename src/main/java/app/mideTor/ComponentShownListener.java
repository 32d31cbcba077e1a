/*
 * Draws note cells through one reused JTextArea set to the table's font, so notes with line breaks
 * show on several lines.
 */
package app.mideTor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/** renderer of the multi-line note columns of the production sheet */
class ComponentShownListener implements TableCellRenderer {
	final ProductionPanel owner;
	final JTextArea textArea = new JTextArea();

	ComponentShownListener(ProductionPanel owner) {
		this.owner = owner;
		textArea.setFont(owner.table.getFont());
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		textArea.setText((String) value);
		// The shared area keeps its last colour, so the background is set again on every call.
		textArea.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return textArea;
	}
}
