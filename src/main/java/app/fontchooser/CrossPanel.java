/*
 * Transparent panel that draws an outlined X and reports mouse clicks to registered action
 * listeners. Its mouse adapter makes the panel opaque while the pointer is over it, which reveals
 * the light gray background. The adapter also sends each click to every listener in the listeners
 * vector.
 */
package app.fontchooser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public class CrossPanel extends JPanel
{
    /**
     * Raw vector of ActionListener objects; the mouse adapter reads it directly and casts each
     * element to ActionListener.
     */
    Vector listeners = new Vector();
    
    public CrossPanel()
    {
        super();
        // Starting non-opaque keeps the light gray background hidden until the pointer enters.
        this.setOpaque(false);
        this.setBackground(Color.lightGray);
        try
        {
            installMouseListener();
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
        }
    }

    private void installMouseListener()
    {
        this.addMouseListener(new CrossPanelMouseAdapter(this));
    }
    
    
    private void drawCross(Graphics g, int dx, int dy)
    {
        // Lines run from 2 pixels in at one corner to 4 pixels in at the opposite one; on a 20 by
        // 20 panel with no offset, the first goes from (2,2) to (16,16).
        g.drawLine(2 + dx, 2 + dy, this.getWidth() - 4 + dx, this.getHeight() - 4 + dy);
        g.drawLine(2 + dx, this.getHeight() - 4 + dy,this.getWidth() - 4 + dx, 2 + dy);        
    }
    
    
    @Override
    public void paint(Graphics g)
    {   
        super.paint(g);        
        g.setColor(Color.white);
        // The four white passes, shifted one pixel left, right, down and up, form a halo; the
        // black cross drawn last sits on top of it.
        drawCross(g, -1,0);
        drawCross(g, 1,0);
        drawCross(g, 0,1);
        drawCross(g, 0,-1);
        g.setColor(Color.black);
        drawCross(g, 0,0);
        
    }
    
    
    public void addClickListener(ActionListener l)
    {
        listeners.add(l);
    }
    
    
}
