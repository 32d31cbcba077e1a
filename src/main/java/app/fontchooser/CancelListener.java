/*
 * Cancel handler for the symbol input dialog: clears its confirmed flag, then hides it so a
 * waiting modal caller resumes.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
    final SymbolInputDialog outer;
    
    CancelListener(SymbolInputDialog outer) {this.outer = outer;}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        outer.confirmed = false;
        outer.setVisible(false);
    }
}
