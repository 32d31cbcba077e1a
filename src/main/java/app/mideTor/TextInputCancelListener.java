/*
 * Routes the Cancel button to TextInputDialog.onCancel, which hides the dialog without saving its
 * position or confirming.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextInputCancelListener implements ActionListener
{ 
    final TextInputDialog dialog;
    
    TextInputCancelListener( final TextInputDialog dialog )
    { this.dialog = dialog; }
    
    public void actionPerformed( ActionEvent evt )
    { dialog.onCancel(evt); }
}
