/*
 * Forwards the save-settings button to CommandSetEditor.confirmSaveAction, which stores the expand
 * preference only after the user answers yes.
 */
package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener
     {

     final CommandSetEditor owner;


     SaveSettingsListener( CommandSetEditor owner )
        {
        this.owner = owner;
        }


     public void actionPerformed( ActionEvent e )
           {
           owner.confirmSaveAction( e );
           }
     }
