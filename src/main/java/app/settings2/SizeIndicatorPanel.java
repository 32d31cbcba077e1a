/*
 * Previews the edit handle size as a red square outline, reading the owner's slider each time the
 * fixed 24-pixel panel paints.
 */
package app.settings2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class SizeIndicatorPanel extends JPanel {
    private int size = 24;
    final SettingsPanel owner;

    public SizeIndicatorPanel (SettingsPanel owner) {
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
        g.setColor(Color.red);
        int x = size /2;
        int y = size /2;
        int s = owner.editHandleSlider.getValue();
        // Centres the square on (12,12) with integer halves, so a slider value of 10 draws from
        // (7,7) with a side of 10.
        g.drawRect(x - s / 2, y - s / 2, s, s);
    }
}
