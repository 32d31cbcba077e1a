package analyzer.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Small panel that shows a dot sized by its parent panel next to a size label.
 */
class GaugePanel extends JPanel {
    
	final CollisionSettingsDialog panel;
	
    /** Creates a new gauge panel linked to the given parent */
    public GaugePanel(CollisionSettingsDialog parent) {
        super();
        panel=parent;
        try {
            initView();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void initView() {
        setOpaque(false);
        setFont(new Font("Dialog",Font.PLAIN,11));
    }
    
    /**
     * Paints a red dot sized by the parent panel, a black reference
     * dot and the size label.
     */
    public void paint(Graphics g) {
        super.paint(g);
        int midX = 40;
        int midY = 25;

        g.setColor(Color.red);
        // Half the parent's dot size, so the red dot of diameter pixelIndex is centred on (midX,
        // midY); integer division rounds odd sizes down.
        int arm = (panel.pixelIndex / 2);
        g.fillOval(midX-arm, midY-arm, panel.pixelIndex, panel.pixelIndex);
        
        g.setColor(Color.black);
        // The black dot is a fixed quarter-unit reference, so its size only changes with the
        // converter's scale.
        int unit = panel.unitConverter.toScreen(0.25f);
        int half = unit / 2;
        g.fillOval(midX -half, midY -half, unit, unit);
        
        int size = Math.round(panel.cmToInches(panel.defaultSize)); 
        // The label starts 10 pixels past the red dot's right edge, so it moves outward as the dot
        // grows.
        g.drawString(panel.formatFeetInches(size), midX+10+arm, midY+5);
        
    }
}
