/*
 * Forwards the Delete Line button to CommandSetEditor.deleteLineAction, which removes the selected
 * range and refreshes the table.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteLineListener implements ActionListener
     {

     final CommandSetEditor owner;


     DeleteLineListener( app.cmdset.CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.deleteLineAction( e );
           }
     }
