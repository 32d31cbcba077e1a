/*
 * Edits command text and argument cells with one reused JTextArea, and opens a modal
 * TextInputDialog on a double-click inside it. Every finished edit goes through stopCellEditing,
 * so JTable stores the area's text through getCellEditorValue and the owner then recomputes row
 * heights.
 */
package app.cmdset;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

class CommandCellEditor extends AbstractCellEditor implements MouseListener,
                                                              TableCellEditor
     {

     JTextArea textArea;
     String dialogTitle;
     final CommandSetEditor owner;


     public CommandCellEditor( CommandSetEditor owner, String dialogTitle )
        {
        this.owner = owner;
        this.dialogTitle = dialogTitle;
        textArea = new JTextArea();
        // The editor listens to its own area, so a double-click inside a cell that is being edited
        // opens the dialog.
        textArea.addMouseListener( this );
        }


     public Object getCellEditorValue()
           {
           return textArea.getText();
           }


     public Component getTableCellEditorComponent( JTable table, Object value,
                                                   boolean isSelected, int row, int column )
           {

           textArea.setText( (String)value );
           return textArea;
           }


     public boolean stopCellEditing()
           {

           // The superclass notifies JTable, which reads getCellEditorValue and stores it through
           // the table model before the heights are recomputed.
           super.stopCellEditing();
           owner.updateRowHeights();
           return true;

           }


     public void mousePressed( MouseEvent e )
           {
           // Single clicks fall through to normal in-place editing; only a double-click opens the
           // larger dialog.
           if( e.getClickCount() != 2 )
              { return; }

           TextInputDialog dialog = new TextInputDialog( owner.application,
                                                         dialogTitle,
                                                         textArea.getText() );
           // The dialog is modal, so this call blocks until OK or Cancel hides it.
           dialog.setVisible( true );

           if( dialog.isConfirmed() )
              { textArea.setText( dialog.getEnteredText() ); }

           // Editing ends even after Cancel, which commits the area's text left unchanged by the
           // dialog.
           stopCellEditing();
           }


     public void mouseEntered( MouseEvent e ) {}

     public void mouseExited( MouseEvent e ) {}

     public void mouseReleased( MouseEvent e ) {}

     public void mouseClicked( MouseEvent e ) {}
     }
