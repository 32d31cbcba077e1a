/*
 * Forwards toggles of the expand check box to CommandSetEditor.refreshRowHeightsAction, which
 * commits any edit and recomputes the row heights.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowHeightListener implements ActionListener
     {

     final CommandSetEditor owner;


     RowHeightListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.refreshRowHeightsAction( e );
           }
     }
