/*
 * Forwards the export button to CommandSetEditor.exportAction, which asks for a PDF file before
 * printing to it.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportListener implements ActionListener
     {

     final CommandSetEditor owner;


     ExportListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.exportAction( e );
           }
     }
