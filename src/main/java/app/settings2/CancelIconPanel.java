/*
 * Paints a fixed 24-pixel preview: a black cross, then a disc in the owner's chosen colour drawn
 * over it and blended at the opacity set by the owner's transparency slider.
 */
package app.settings2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class CancelIconPanel extends JPanel {
    private int size = 24;
    final SettingsPanel owner;

    public CancelIconPanel (SettingsPanel owner) {
        super();
        this.owner = owner;
        setBorder(BorderFactory.createLoweredBevelBorder());
        setMaximumSize(new Dimension(size, size));
        setMinimumSize(new Dimension(size, size));
        setPreferredSize(new Dimension(size, size));
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.black);
        g.drawLine(8, 8, 16, 16);
        g.drawLine(8, 16, 16, 8);

        Graphics2D g2d = (Graphics2D)g;
        g.setColor(owner.strideZoneColorButton.configure());
        // The slider value is read as a percentage, so 40 gives alpha 0.4; AlphaComposite throws
        // for an alpha outside 0 to 1.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, owner.strideZoneTransparencySlider.getValue() / 100F));
        g2d.fillOval(2,2,20,20);
        // Restores full opacity so that later painting through this Graphics isn't blended.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1F));
    }
}
