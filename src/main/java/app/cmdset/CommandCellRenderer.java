/*
 * Paints the command text and argument cells with one shared JTextArea, reused for every cell, so
 * the text keeps its line breaks and can fill the taller rows set by updateRowHeights.
 */
package app.cmdset;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

class CommandCellRenderer implements TableCellRenderer
     {

     JTextArea textArea;
     final CommandSetEditor owner;


     public CommandCellRenderer( CommandSetEditor owner )
        {
        this.owner = owner;
        textArea = new JTextArea();
        }


     public Component getTableCellRendererComponent( JTable table, Object value,
                                                     boolean isSelected, boolean hasFocus,
                                                     int row, int column )
           {

           textArea.setText( (String)value );
           return textArea;

           }
     }
