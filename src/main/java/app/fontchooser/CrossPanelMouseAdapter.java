/*
 * Mouse handling for CrossPanel: each click fans out to the panel's listeners, and entering or
 * leaving toggles opacity so the background shows only while hovered.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CrossPanelMouseAdapter extends MouseAdapter
{
    final CrossPanel outer;
    
    CrossPanelMouseAdapter(CrossPanel outer) {this.outer = outer;}
    
    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Each listener gets a fresh event whose source is this adapter, not the panel, with id 0
        // and command MouseClicked.
        for (int i = 0; i < outer.listeners.size(); i++)
        {
            ((ActionListener)outer.listeners.elementAt(i)).actionPerformed
            (new ActionEvent(this, 0, "MouseClicked"));
        }
    }
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
        outer.setOpaque(true);
        outer.repaint();
    }
    
    @Override
    public void mouseExited(MouseEvent e)
    {
        outer.setOpaque(false);
        outer.repaint();
        
    }
}
