/*
 * Sends every action event it receives to ProductionFiler.onOk, passing the event through
 * unchanged and doing nothing else.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductionFilerDeleteListener implements ActionListener
{ 
    final ProductionFiler filer;
    
    ProductionFilerDeleteListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void actionPerformed( ActionEvent evt )
    { filer.onOk(evt); }
}
