/*
 * OK handler for the symbol input dialog: sets its confirmed flag, then hides it, so the blocked
 * modal caller sees true.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
    final SymbolInputDialog outer;
    
    OkListener(SymbolInputDialog outer) {this.outer = outer;}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        outer.confirmed = true;
        outer.setVisible(false);
    }
}
