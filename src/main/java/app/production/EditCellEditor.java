/*
 * Uses a button as the editor of a table cell and handles its click. The row is recorded when
 * editing starts. A click pushes that row's entry from the owner's main list to the application's
 * selection handler. It then reloads both favorites lists from the owner's selection history and
 * refreshes both table models and the panel.
 */
package app.production;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

final class EditCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {
    private final String editCommand = "edit";
    /**
     * Set by getTableCellEditorComponent and read by actionPerformed; it starts at -1.
     */
    private int selectedRow = -1;
    private JButton editButton;
    final SelectionHistoryPanel owner;
    
    public EditCellEditor(SelectionHistoryPanel p) {
        super();
        owner = p;
        editButton = new JButton();
        editButton.setFocusPainted( false );
        editButton.setIcon( p.favoriteSaveIcon );
        editButton.setHorizontalAlignment(SwingConstants.CENTER);
        editButton.setActionCommand(editCommand);
        editButton.addActionListener(this);
    }

    public void actionPerformed(final ActionEvent e) {
        // Only the button's own "edit" command is handled; any other command is ignored.
        if (!editCommand.equals(e.getActionCommand())) return;
        owner.appContext.getSelectionHandler().pushSelection(owner.mainEntries.get(selectedRow)); 
        // The main list is reloaded for the owner's selected index and the global list for -1,
        // before the divider moves and both tables are told their data changed.
        owner.mainEntries = owner.selectionHistory.getFavorites(owner.selectedIndex);
        owner.globalEntries = owner.selectionHistory.getFavorites(-1);
        owner.adjustDividerLocation();
        owner.mainTableModel.fireTableDataChanged();
        owner.historyTableModel.fireTableDataChanged();
        owner.repaint();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        selectedRow = row;
        editButton.setSelected(false);
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        // The editor stores no value in the model; the button only triggers the action.
        return false;
    }

}
