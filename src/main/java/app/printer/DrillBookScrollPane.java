/*
 * Wraps a JTable over a DrillBookTableModel in a scroll pane and exposes the model's bulk
 * operations to callers. The constructor creates the model and table first, then configures
 * headers, fonts, single-cell selection, a combo-box editor for the label column and maximum
 * widths. Every data method forwards to the model; refresh fires a full data change so the table
 * re-reads every row.
 */
package app.printer;

import app.widgets.HeavyweightComboBox;

import app.drill.PageNode;
import app.drill.TabList;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class DrillBookScrollPane extends JScrollPane
{
    private DrillBookTableModel model;
    private JTable table;

    public DrillBookScrollPane(Frame f)
    {
        super();

        model = new DrillBookTableModel(f);
        table = new JTable(model);

        try
        {
            // Configuration runs after the table exists; a failure is printed and leaves the table
            // partly set up.
            configureTable();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    void configureTable()
    {
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setFont(new Font("Dialog", Font.PLAIN, 10));
        table.setFont(new Font("Dialog", Font.PLAIN, 10));
        // Only the last column absorbs width changes, so the capped columns keep their widths and
        // the note column takes the rest.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        table.setCellSelectionEnabled(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Adding the table to the viewport makes it the scrolled view.
        this.getViewport().add(table,null);

        setupEditors();
        setColumnWidths();
    }

    void setColumnWidths()
    {
        // Column indexes come from the model's instance fields, so these caps follow any change to
        // that column order.
        table.getColumnModel().getColumn(model.COLUMN_NAME).setMaxWidth(40);
        table.getColumnModel().getColumn(model.COLUMN_ACTIVE).setMaxWidth(60);
        table.getColumnModel().getColumn(model.COLUMN_ID).setMaxWidth(60);
        table.getColumnModel().getColumn(model.COLUMN_SELECTED).setMaxWidth(50);
        table.getColumnModel().getColumn(model.COLUMN_FLAGGED).setMaxWidth(60);
        table.getColumnModel().getColumn(model.COLUMN_LABEL).setMaxWidth(120);
    }

    void setupEditors()
    {
        // The label column's editor offers exactly three tab labels, the names PageNode gives for
        // its none, first and second kinds.
        HeavyweightComboBox combo = new HeavyweightComboBox();
        combo.addItem( PageNode.getTabLabel(PageNode.TAB_NONE) );
        combo.addItem( PageNode.getTabLabel(PageNode.TAB_FIRST) );
        combo.addItem( PageNode.getTabLabel(PageNode.TAB_SECOND) );
        table.getColumnModel().getColumn(model.COLUMN_LABEL).setCellEditor(new DefaultCellEditor(combo));
    }

    public void setPrimaryData(TabList list)
    {
        model.setPrimaryData(list);
    }

    public void setSecondaryData(TabList list)
    {
        model.setSecondaryData(list);
    }

    public void setAllSelected(boolean f)
    {
        // Applies one Boolean to the selected column for every visible row of whichever list is
        // shown.
        model.setColumnValueAll(new Boolean(f), model.COLUMN_SELECTED);
    }

    public void invertSelection()
    {
        model.invertSelection();
    }

    public void setAllFlagged(boolean f)
    {
        model.setColumnValueAll(new Boolean(f), model.COLUMN_FLAGGED);
    }

    public void setAllLabels(String name)
    {
        model.setColumnValueAll(name, model.COLUMN_LABEL);
    }

    public void setUseSecondary(boolean f)
    {
        model.setUseSecondary(f);
    }

    public PageNode getItem(int row)
    {
        return model.getItem(row);
    }

    public void refresh()
    {
        model.fireTableDataChanged();
    }

}
