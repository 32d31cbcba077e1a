/*
 * Radio-button menu item that paints with text antialiasing and fractional metrics on, plus a
 * constructor that enrols it in a ButtonGroup.
 */
package app.widgets;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

public class AntialiasedRadioMenuItem extends JRadioButtonMenuItem {
   public AntialiasedRadioMenuItem() {
      super();
   }

   public AntialiasedRadioMenuItem(String text) {
      super(text);
   }

   public AntialiasedRadioMenuItem(String text, ButtonGroup group) {
      super(text);
      // Joining the group lets it keep at most one selected item among its members; a null group
      // throws NullPointerException here.
      group.add(this);
   }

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
