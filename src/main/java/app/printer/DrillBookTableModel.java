/*
 * Table model showing PageNode rows taken from one of two TabLists, chosen by the useSecondary
 * flag, with seven columns whose headers come from string resources. Reads and writes both go
 * through getItem, which picks the list at call time. The row count is the chosen list's visible
 * count, or zero if that list is missing. Each setter for the lists or the flag fires a full data
 * change so views re-read rows.
 */
package app.printer;

import app.drill.PageNode;
import app.drill.TabList;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import app.core.StringResources;

public class DrillBookTableModel extends AbstractTableModel
{
    /**
     * Seven headers; their order must match the COLUMN_ index fields below.
     */
    private String[] columnNames =
    {
        StringResources.getString("printer.DrillBookTableModel.0"),
        StringResources.getString("printer.DrillBookTableModel.1"),
        StringResources.getString("printer.DrillBookTableModel.2"),
        StringResources.getString("printer.DrillBookTableModel.3"),
        StringResources.getString("printer.DrillBookTableModel.4"),
        StringResources.getString("printer.DrillBookTableModel.5"),
        StringResources.getString("printer.DrillBookTableModel.6")
    };

    public int COLUMN_NAME = 0;
    public int COLUMN_ACTIVE= 1;
    public int COLUMN_ID = 2;
    public int COLUMN_SELECTED = 3;
    public int COLUMN_FLAGGED = 4;
    public int COLUMN_LABEL = 5;
    public int COLUMN_NOTE = 6;

    private TabList primaryData;
    private TabList secondaryData;
    private boolean useSecondary = false;
    /**
     * Set only when the active flag is toggled while the primary list is shown.
     */
    private boolean dirty = false;
    private Frame parentFrame;

    public DrillBookTableModel(Frame parent)
    {
        super();
        parentFrame=parent;
    }

    @Override
    public int getColumnCount()
    {
        return(columnNames.length);
    }

    /**
     * Loops over the shown list's visible count and writes through getItem, which may read the
     * secondary list. A missing list gives no rows here.
     */
    public void setColumnValueAll( Object value, int col )
    {
        for( int i=0; i< activeRowCount(); i++ )
        {
            setValueAt( value, i, col );
        }
    }

    /**
     * Flips each visible row's enabled flag through setValueAt so each cell fires its own update
     * event.
     */
    public void invertSelection()
    {
        for( int i=0; i< activeRowCount(); i++ )
        {
            PageNode node = this.getItem(i);
            this.setValueAt( new Boolean(!node.enabled), i, COLUMN_SELECTED );
        }
    }

    public PageNode getItem( int row )
    {
        if (useSecondary)
            return(secondaryData.getItem(row));
        else
            return(primaryData.getItem(row));
    }

    /**
     * Row name comes from the list's own formatting of the row index, with the flag argument set
     * to true.
     */
    private String getRowName( int item )
    {

        if (useSecondary)
            return(secondaryData.formatLabel(item,true));
        else
            return(primaryData.formatLabel(item,true));
    }

    private int activeRowCount()
    {
        if (useSecondary)
        {
            if (secondaryData==null)
                return(0);
            else
                return( secondaryData.countVisible() );
        }
        else
        {
            if (primaryData==null)
                return(0);
            else
                return( primaryData.countVisible() );
        }
    }

    @Override
    public void setValueAt( Object value, int row, int col )
    {
        // The dispatch below uses separate if tests rather than else-if, and the cell-updated
        // event at the end fires for every column.
        PageNode node = this.getItem(row);

        if (col == COLUMN_ACTIVE )
        {
            // The passed value is ignored; the subset state is toggled from its current value, and
            // a full data change follows since other rows may show the change.
            node.updateSubset(!node.isSubset());
            fireTableDataChanged();
            if (!useSecondary)
                dirty=true;
        }

        if (col == COLUMN_SELECTED )
        {
            node.setEnabled((Boolean)value);
        }

        if (col == COLUMN_FLAGGED )
        {
            node.setAlignment(((Boolean)value).booleanValue());
        }

        if (col == COLUMN_LABEL)
        {
            node.setTabKind((String)value);
        }

        if (col == COLUMN_NOTE)
        {
            String s = (String)value;
            // Notes are capped at 110 characters; a longer entry is cut and the user is shown the
            // kept text in a dialog.
            if (s.length() > 110)
            {
                s = s.substring(0,110);
                JOptionPane.showMessageDialog(parentFrame, StringResources.getString("printer.DrillBookTableModel.13")+s);
            }
            node.title = s;
        }

        fireTableCellUpdated( row, col );
    }

    @Override
    public Object getValueAt( int row, int col )
    {
        PageNode node = this.getItem(row);

        if (col == COLUMN_NAME)
            return( getRowName(row) );

        if (col == COLUMN_ACTIVE)
            return( new Boolean(node.isSubset()) );

        if (col == COLUMN_SELECTED)
            return( new Boolean(node.enabled) );

        // Checked only when the node's alignment equals ALIGN_LEFT; setValueAt passes the Boolean
        // back to setAlignment.
        if (col == COLUMN_FLAGGED)
            return( new Boolean(node.alignment == PageNode.ALIGN_LEFT));

        if (col == COLUMN_LABEL)
            return(node.getTabName());

        if (col == COLUMN_NOTE)
            return(new String(node.getTitle()));

        if (col == COLUMN_ID)
            return(new Integer(node.index));

        return( "" );
    }

    @Override
    public int getRowCount()
    {
        return( this.activeRowCount() );
    }

    @Override
    public String getColumnName( int c )
    {
        // An index outside the seven headers is caught and yields an empty name.
        try
        {
            return(columnNames[c]);
        }
        catch(Exception e)
        {
            return("");
        }
    }

    /**
     * The column's class comes from the row 0 value, so JTable draws the Boolean columns as check
     * boxes and the ID column as a number.
     */
    @Override
    public Class getColumnClass( int c )
    {
        return getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {

        if (col == COLUMN_NAME)
            return(false);

        if (col == COLUMN_ID)
            return(false);

        return(true);
    }

    public void setPrimaryData(TabList t)
    {
        primaryData = t;
        fireTableDataChanged();
    }

    public void setSecondaryData(TabList t)
    {
        secondaryData = t;
        fireTableDataChanged();
    }

    public void setUseSecondary(boolean f)
    {
        useSecondary = f;
        fireTableDataChanged();
    }

}
