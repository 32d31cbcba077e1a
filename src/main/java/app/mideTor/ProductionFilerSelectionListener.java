package app.mideTor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every list selection event to the filer's onSelectionChanged unfiltered, including
 * events whose value is still adjusting.
 */
class ProductionFilerSelectionListener implements ListSelectionListener
{ 
    final ProductionFiler filer;

    ProductionFilerSelectionListener( final ProductionFiler filer )
    { this.filer = filer; }

    public void valueChanged( ListSelectionEvent evt )
    { filer.onSelectionChanged(evt); }
}
