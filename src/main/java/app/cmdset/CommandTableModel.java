/*
 * Exposes the editor's command ranges to the JTable by reading rows live from the owner's
 * commandLines list, so deletions appear after a data-changed event. Edits to the two editable
 * columns mark the owner modified and are written back to the range.
 */
package app.cmdset;

import app.lines.TabRange;

import javax.swing.table.AbstractTableModel;

final class CommandTableModel extends AbstractTableModel
     {

     final CommandSetEditor owner;


     CommandTableModel( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     /**
      * Content retrieval by row and column index.
      */
     public Object getValueAt( int row, int col )
           {
           // Row indexes map straight to list positions, matching the indexing in updateRowHeights
           // and deleteLineAction.
           TabRange range = (TabRange)owner.commandLines.get(row);

           if( col == 0 )
              { return range.getRangeText(); }

           else if( col == 1 )
              { return range.getLength(); }

           else if( col == 2 )
              { return range.getGroup(); }

           else if( col == 3 )
              { return range.getTransition(); }

           else if( col == 4 )
              { return "visual"; }

           else
              { return null; }

           }


     /**
      * Stores edits of the command text and argument columns.
      */
     public void setValueAt( Object aValue, int row, int col )
           {
           // Set before the column check, so any stored value marks the editor modified.
           owner.modified = true;

           String text = (String)aValue;
           TabRange range = (TabRange)owner.commandLines.get(row);

           // Command text goes through the owner so the drill's matching favorite is updated,
           // while the argument is stored on the range only.
           if( col == 2 )
              { owner.setCommandText( range, text ); }

           if( col == 3 )
              { range.setTransition( text ); }

           }


     public boolean isCellEditable( int row, int col )
           {
           // Only the command text (2) and argument (3) columns take edits; the | operator
           // evaluates both comparisons and gives the same result as ||.
           return col == 2 | col == 3;
           }


     public int getRowCount()
           {
           return owner.commandLines.size();
           }


     /**
      * Pixel widths that configureColumns applies as both the preferred and the minimum width; an
      * unknown column gets 0.
      */
     public int getColumnWidth( int col )
           {
           if( col == 0 )
              { return 60; }

           else if( col == 1 )
              { return 100; }

           else if( col == 2 )
              { return 275; }

           else if( col == 3 )
              { return 200; }

           else if( col == 4 )
              { return 275; }

           else
              { return 0; }
           }


     public int getColumnCount()
           {
           return owner.columnNames.length;
           }


     public String getColumnName( int col )
           {
           return owner.columnNames[ col ];
           }


     public Class getColumnClass( int param )
           {
           return String.class;
           }
     }
