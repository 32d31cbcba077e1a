/*
 * Shows a button with the row's tool icon as a cell editor and drives selection through mouse
 * events on that button. Pressing selects the row's entry in the owner while the owner's
 * suppressSelectionEvents flag is set. Releasing activates the entry's tool on the viewer's tool
 * bar with the owner's suppress, updating and detached flags raised around the call. Clicking,
 * entering or exiting the button clears detached.
 */
package app.production;

import app.drill.CommandRecord;
import texttemplate.Tool;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

final class MouseCellEditor extends AbstractCellEditor implements MouseListener, TableCellEditor {
    private final String editCommand = "edit";
    /**
     * Recorded when editing starts; both mousePressed and mouseReleased act on this row.
     */
    private int selectedRow = -1;
    private JButton editButton;
    final SelectionHistoryPanel owner;
    
    public MouseCellEditor(SelectionHistoryPanel p) {
        super();
        owner = p;
        editButton = new JButton();
        editButton.setHorizontalAlignment(SwingConstants.CENTER);
        editButton.setActionCommand(editCommand);
        editButton.setFocusPainted( false );
        editButton.addMouseListener(this);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        selectedRow = row;
        CommandRecord entry = owner.mainEntries.get(row);
        if ( entry != null ) {
            Tool tool = owner.viewer.getToolBar().getTool( entry.getToolName() );
            // An unknown tool name leaves the button without an icon.
            editButton.setIcon( tool != null ? tool.getIcon() : null );
        }
        return editButton;
    }

    @Override
    public Object getCellEditorValue() {
        return false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.detached = false;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        owner.detached = false;
    }

    @Override
    public void mouseExited(MouseEvent e) {
        owner.detached = false;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.suppressSelectionEvents = true;
        owner.selectEntry(owner.mainEntries, selectedRow);
        owner.suppressSelectionEvents = false;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        CommandRecord entry = owner.mainEntries.get(selectedRow);
        // Nothing is activated for a null entry or an entry without a tool name, and no flags are
        // changed.
        if ( entry == null ) return;
        String tag = entry.getToolName();
        if ( tag == null ) return;
        owner.suppressSelectionEvents = true;
        owner.updatingSelection = true;
        // detached stays true after activation; only a later click, enter or exit on the button
        // resets it to false.
        owner.detached = true;
        owner.viewer.getToolBar().activateTool( tag, true );
        owner.suppressSelectionEvents = false;
        owner.updatingSelection = false;
    }

}
