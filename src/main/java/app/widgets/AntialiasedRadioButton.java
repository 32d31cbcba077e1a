/*
 * Radio button that never takes keyboard focus and paints with fractional metrics and text
 * antialiasing on, switching both off once JRadioButton has drawn.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JRadioButton;

public class AntialiasedRadioButton extends JRadioButton {
   public AntialiasedRadioButton() {
      super();

      // Never take keyboard focus, so no focus indicator is painted.
      setFocusable(false);
   }

   public AntialiasedRadioButton(String text) {
      super(text);

      // Repeats the focus rule of the no-argument constructor so both ways of building the button
      // behave alike.
      setFocusable(false);
   }

   public void paint(Graphics g) {
      Graphics2D g2d = (Graphics2D)g;
      // The two hints are independent, so their order here has no effect.
      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      super.paint(g);

      g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
   }
}
