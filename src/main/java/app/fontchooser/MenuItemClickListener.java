/*
 * Registered on an attached menu item; each item action calls the button's doClick, which replays
 * a plain mouse click.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuItemClickListener implements ActionListener
{
    final MenuItemButton outer;
    
    MenuItemClickListener(MenuItemButton outer) {this.outer = outer;}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        outer.doClick();
    }
}
