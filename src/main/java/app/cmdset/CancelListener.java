/*
 * Forwards clicks on the text dialog's Cancel button to TextInputDialog.cancelAction, which hides
 * the dialog without marking it confirmed.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
     {

     final TextInputDialog owner;


     CancelListener( TextInputDialog owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.cancelAction( e );
           }
     }
