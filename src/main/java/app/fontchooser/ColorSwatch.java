/*
 * Button that paints its current color over its normal painting, inset four pixels on each side (a
 * 40x20 button gets a 32x12 fill); setColor repaints, and configure returns the color.
 */
package app.fontchooser;

import app.widgets.AntialiasedButton;

import java.awt.Color;
import java.awt.Graphics;

public class ColorSwatch extends AntialiasedButton {
    Color color = Color.red;

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(color);
        g.fillRect(4, 4, this.getWidth()-8, this.getHeight()-8);
    }

    public void setColor(Color color) {
        this.color = color;
        this.repaint();
    }

    public Color configure() {
        return (color);
    }


}
