/*
 * Forwards the print button to CommandSetEditor.printAction, which prints the table after the
 * system print dialog.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener
     {

     final CommandSetEditor owner;


     PrintListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.printAction( e );
           }
     }
