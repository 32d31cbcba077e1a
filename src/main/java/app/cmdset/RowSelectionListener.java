/*
 * Relays finished table selection changes to CommandSetEditor.updateSelectedCommand, skipping the
 * events fired while a change is still adjusting, so the canvas shows and highlights the chosen
 * range.
 */
package app.cmdset;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener
     {

     final CommandSetEditor owner;


     RowSelectionListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void valueChanged( ListSelectionEvent e )
           {

           if( ! e.getValueIsAdjusting() )
              {
              owner.updateSelectedCommand();
              }
           }
     }
