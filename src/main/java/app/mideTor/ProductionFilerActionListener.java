/*
 * Forwards each action event from the component it is registered on to the filer's onBrowse
 * handler, unchanged.
 */
package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProductionFilerActionListener implements ActionListener
{ 
    final ProductionFiler filer;
    
    ProductionFilerActionListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void actionPerformed( ActionEvent evt )
    { filer.onBrowse(evt); }
}
