package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the action to the filer's onHome handler.
 */
class ProductionFilerRefreshListener implements ActionListener
{ 
    /**
     * Fixed at construction; every action goes to its onHome.
     */
    final ProductionFiler filer;
    
    ProductionFilerRefreshListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    /**
     * Button actions arrive on the event thread, so onHome may update widgets directly.
     */
    public void actionPerformed( ActionEvent evt )
    { filer.onHome(evt); }
}
