/*
 * Menu that paints with text antialiasing and fractional metrics on, lets JMenu draw, then sets
 * both hints to off on the same Graphics2D.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JMenu;

public class AntialiasedMenu extends JMenu {
   public AntialiasedMenu() {
      super();
   }

   public AntialiasedMenu(String text) {
      super(text);
   }

   /**
    * Overrides paint rather than paintComponent, so the hints also cover the border and children
    * that JComponent.paint draws.
    */
   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

      // Allow superclasses to paint:
      super.paint(g);

      // Now tidy up:
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
   }
}
