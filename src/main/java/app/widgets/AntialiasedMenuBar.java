/*
 * Menu bar drawn with text antialiasing and fractional metrics; the hints are set before JMenuBar
 * paints and switched off after.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenuBar;

public class AntialiasedMenuBar extends JMenuBar {
   public AntialiasedMenuBar() {
      super();
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      // Set on the shared context first, so the menus the superclass paints as children inherit
      // the hints.
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

      // Allow superclasses to paint:
      super.paint(g);

      // Now tidy up:
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
   }
}
