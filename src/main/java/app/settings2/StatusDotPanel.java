/*
 * Paints a 22-pixel swatch: a white fill inside the bevel border, then a dot in the owner's
 * new-performer colour whose diameter comes from the owner's new-performer size at each paint.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class StatusDotPanel extends JPanel {
    final SettingsPanel owner;

    public StatusDotPanel (SettingsPanel owner) {
        super();
        this.owner = owner;
        setBorder(BorderFactory.createLoweredBevelBorder());
         setPreferredSize(new Dimension(22, 22));
        setMaximumSize(new Dimension(22, 22));
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        int s = owner.getNewPerformerSize();
        int x = 10;
        int y = 10;
        g.setColor(Color.white);
        g.fillRect(1, 1, 20, 20);
        g.setColor(owner.newPerformerColorButton.configure());
        // Centres the dot on (10,10) with integer halves, so a size of 8 gives a bounding box from
        // (6,6), 8 pixels wide.
        g.fillOval(x - s / 2, y - s / 2, s, s);
    }
}
