/*
 * Renders each cell of its column as one shared button showing the owning panel's favorite-save
 * icon, whatever the cell's value, selection or focus.
 */
package app.production;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class ButtonCellRenderer extends JButton implements TableCellRenderer {
    final SelectionHistoryPanel owner;
    
    public ButtonCellRenderer(SelectionHistoryPanel p) {
        super();
        owner = p;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // One button instance paints every cell, so its state and icons are reset on each call
        // before it is returned.
        setSelected( false );
        setIcon(owner.favoriteSaveIcon);
        setSelectedIcon(owner.favoriteSaveIcon);
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

}
