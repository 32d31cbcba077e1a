/*
 * Check-box menu item that turns on text antialiasing and fractional font metrics, lets
 * JCheckBoxMenuItem paint with them, then switches both hints off on the same Graphics2D.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JCheckBoxMenuItem;

public class AntialiasedCheckBoxMenuItem extends JCheckBoxMenuItem {
   public AntialiasedCheckBoxMenuItem() {
      super();
   }

   public AntialiasedCheckBoxMenuItem(String text) {
      super(text);
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      // Hints must be set before super.paint, or the label text is drawn without them.
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

      // Allow superclasses to paint:
      super.paint(g);

      // Now tidy up:
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
   }
}
