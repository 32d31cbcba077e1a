/*
 * Label painted with antialiased text and fractional metrics, whose font size is set through
 * applyFontSize multiplied by a scale factor.
 */
package app.widgets;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class ScaledLabel extends JLabel {
   /**
    * Multiplier used by applyFontSize; at 1, size 12 gives a 12-point font.
    */
   private float scale = 1;

   public ScaledLabel() {
      super();
   }

   public ScaledLabel(String title, int alignment) {
      super(title, alignment);
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      // Allow superclasses to paint:
      super.paint(g);

      // Now tidy up:
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }

   public void applyFontSize(int size) {
      // Rounds size * scale to the nearest point, e.g. size 11 with scale 1.5 gives 16.5, rounded
      // to 17.
      int pointSize = Math.round(size * scale);

      setFont(new Font("Dialog", Font.PLAIN, pointSize));
   }
}
