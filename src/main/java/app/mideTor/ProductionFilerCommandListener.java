/*
 * Sends every action event it receives to ProductionFiler.onCancel, passing the event through
 * unchanged and doing nothing else.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductionFilerCommandListener implements ActionListener
{ 
    final ProductionFiler filer;
    
    ProductionFilerCommandListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void actionPerformed( ActionEvent evt )
    { filer.onCancel(evt); }
}
