/*
 * Forwards clicks on the editor's close button to CommandSetEditor.closeAction, which may ask
 * about saving changes before hiding the dialog.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener
     {

     final CommandSetEditor owner;


     CloseListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.closeAction( e );
           }
     }
