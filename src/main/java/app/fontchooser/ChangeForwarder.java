/*
 * Relays each change event, unchanged, to the owning FontChooserDialog's onBoldChanged method; it
 * keeps no state of its own.
 */
package app.fontchooser;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder implements ChangeListener
{
    final FontChooserDialog outer;
    
    ChangeForwarder(FontChooserDialog outer) {this.outer = outer;}
    
    @Override
    public void stateChanged(ChangeEvent e)
    {
        outer.onBoldChanged(e);
    }
}
