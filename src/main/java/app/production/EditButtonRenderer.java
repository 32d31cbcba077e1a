package app.production;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Renders the delete button used in the history table. */
final class EditButtonRenderer extends JButton implements TableCellRenderer {
	/**
	 * A single button instance is reused for every row, so it is reset to unselected each time it
	 * is painted.
	 */
	final SelectionHistoryPanel panel;

	public EditButtonRenderer(SelectionHistoryPanel panel) {
		this.panel = panel;
	}	// EditButtonRenderer

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Configure and return the button.
		setSelected(false);
		setIcon(panel.favoriteDeleteIcon);
		setHorizontalAlignment(JButton.CENTER);
		return this;
	}	// getTableCellRendererComponent
}	// class EditButtonRenderer
