package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards each mouse click on the component it watches to the filer's onListClicked, passing the
 * event along.
 */
class ProductionFilerMouseListener extends MouseAdapter
{
    final ProductionFiler filer;
    
    ProductionFilerMouseListener( final ProductionFiler filer )
    { this.filer = filer; }
    
    public void mouseClicked( MouseEvent evt )
    { filer.onListClicked(evt); }
}
