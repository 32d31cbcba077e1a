/*
 * Plain menu item drawn with text antialiasing and fractional metrics: paint sets both hints, lets
 * JMenuItem draw, then turns both off.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenuItem;

public class AntialiasedMenuItem extends JMenuItem {
   public AntialiasedMenuItem() {
      super();
   }

   public AntialiasedMenuItem(String text) {
      super(text);
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

      // Allow superclasses to paint:
      super.paint(g);

      // Now tidy up:
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      // Hints end up off rather than at their values before paint, so anything drawing later with
      // this context sees them off.
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
   }
}
