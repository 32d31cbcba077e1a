package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every action event it receives to ProductionFiler.onSeparatorChanged, passing the event
 * through unchanged and doing nothing else.
 */
class ProductionFilerSettingsListener implements ActionListener
{ 
    final ProductionFiler filer;
    
    ProductionFilerSettingsListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void actionPerformed( ActionEvent evt )
    { filer.onSeparatorChanged(evt); }
}
