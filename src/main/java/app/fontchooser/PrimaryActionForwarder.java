/*
 * Relays each action event, unchanged, to the owning FontChooserDialog's selectPyjava2Font method;
 * it keeps no state of its own.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionForwarder implements ActionListener
{
    final FontChooserDialog outer;
    
    
    PrimaryActionForwarder(FontChooserDialog outer) {this.outer = outer;}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        outer.selectPyjava2Font(e);
    }
    
}
