package app.production;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for the delete button in the history table; it remembers the row being edited so a
 * press acts on that row.
 */
final class EditButtonEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
	private final String editCommand = "edit";
	/**
	 * Stays -1 until the table first asks for an editor; a press before that passes -1.
	 */
	private int editingRow = -1;
	private JButton editButton = new JButton();
	final SelectionHistoryPanel historyPanel;

	public EditButtonEditor(SelectionHistoryPanel historyPanel) {
		this.historyPanel = historyPanel;
		editButton.setFocusPainted(false);
		editButton.setIcon(historyPanel.favoriteDeleteIcon);
		editButton.setHorizontalAlignment(JButton.CENTER);
		editButton.setActionCommand("edit");
		editButton.addActionListener(this);
	}	// EditButtonEditor

	/**
	 * When the user presses the button, ask the mouse handler to delete the favorite in the edited row, then
	 * readjust the divider of the parent panel.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Nothing to do if the command is not the button's own.
		if (!"edit".equals(e.getActionCommand())) {
			return;
		}	// if
		// Pass the row containing the button being pressed.
		this.historyPanel.appContext.getSelectionHandler().setLayerMode(editingRow);
		// Deleting a row can shrink the table, so the divider is recomputed afterwards.
		historyPanel.adjustDividerLocation();
	}	// actionPerformed

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Save the row being edited and deselect the button in case it was enabled.
		editingRow = row;
		editButton.setSelected(false);
		return editButton;
	}	// getTableCellEditorComponent

	@Override
	public Object getCellEditorValue() {
		// The value is always false, so finishing an edit hands the model nothing it uses.
		return false;
	}	// getCellEditorValue
}	// class EditButtonEditor
