/*
 * Renders a cell as a button whose icon belongs to the tool named by that row's entry in the
 * owner's main list, looked up through the viewer's tool bar.
 */
package app.production;

import app.drill.CommandRecord;
import texttemplate.Tool;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

final class IconCellRenderer extends JButton implements TableCellRenderer {
    final SelectionHistoryPanel owner;
    
    public IconCellRenderer(SelectionHistoryPanel p) {
        super();
        owner = p;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        CommandRecord entry = owner.mainEntries.get(row);
        // One button paints every row, so a null entry or an unknown tool name leaves the icon set
        // by the previously painted cell.
        if ( entry != null ) {
            Tool tool = owner.viewer.getToolBar().getTool( entry.getToolName() );
            if ( tool != null ) {
                setIcon(tool.getIcon());
            }
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

}
