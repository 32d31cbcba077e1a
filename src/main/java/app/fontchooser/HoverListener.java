/*
 * Tracks the pointer for a HoverIconButton: entering sets its hovered flag and leaving clears it,
 * and each time it recomputes the icon and repaints.
 */
package app.fontchooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverListener extends MouseAdapter
{
    final HoverIconButton outer;
    
    HoverListener(HoverIconButton outer) {this.outer = outer;}
    
    @Override    
    public void mouseEntered(MouseEvent e)
    {
        outer.hovered = true;
        outer.updateIcon();
        outer.repaint();
    }    
    
    @Override
    public void mouseExited(MouseEvent e)
    {
        outer.hovered = false;
        outer.updateIcon();
        outer.repaint();
    }
}
