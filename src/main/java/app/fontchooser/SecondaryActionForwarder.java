/*
 * Relays each action event to the owning FontChooserDialog's selectPyjavaFont method; the
 * constructor parameter named list is that dialog.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionForwarder implements ActionListener
{
    final FontChooserDialog outer;
    
    
    SecondaryActionForwarder(FontChooserDialog list) {this.outer = list;}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        outer.selectPyjavaFont(e);
    }
    
}
