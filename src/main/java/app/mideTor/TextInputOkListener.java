/*
 * Routes the OK button to TextInputDialog.onOk, which saves the dialog position, confirms and
 * hides it.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextInputOkListener implements ActionListener
{ 
    final TextInputDialog dialog;
    
    TextInputOkListener( final TextInputDialog dialog )
    { this.dialog = dialog; }

    public void actionPerformed( ActionEvent evt )
    { dialog.onOk(evt); }
}
